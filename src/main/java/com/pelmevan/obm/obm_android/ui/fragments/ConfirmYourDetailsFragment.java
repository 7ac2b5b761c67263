/*
 * Shows the cached user's profile and contacts for the confirm-your-details action, with buttons
 * to confirm, report incorrect details or move on. ButterKnife binds the views in onCreateView and
 * unbinds them in onDestroyView, and init refills them on every onResume. The presenter formats
 * phone numbers and finds contacts by role label, and init switches to a read-only layout once the
 * action's status is "Completed". Confirming publishes a loading ScreenState before the presenter
 * sends a "Completed" user action, while reporting incorrect details sends the dialog's message
 * through the presenter.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.models.user.Contact;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFragment;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ConfirmYourDetailsFragmentPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.DetailsIncorrectDialog;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;

public class ConfirmYourDetailsFragment extends MvpFragment<ConfirmYourDetailsFragmentPresenter>  implements IActionFragment {

    @Override
    public int getCurrentActionId(){
        // Returns a fixed constant instead of an id taken from a loaded action.
        return C.CONFIRM_YOUR_DETAILS_ID;
    }

    @BindView(R.id.cud_button_next)
    Button btnNext;

    @OnClick(R.id.cud_button_next)
    public void onNextClick(View v) {
        clickNext();
    }

    @BindView(R.id.cud_button_confirm)
    Button cud_button_confirm;

    @BindView(R.id.cud_button_notcorrect)
    Button cud_button_notcorrect;

    @BindView(R.id.layout_details)
    LinearLayout layoutDetails;

    @BindView(R.id.cud_label_content)
    TextView introText;

    @BindView(R.id.cud_label_email)
    TextView labelemail;

    @BindView(R.id.text_cud_email)
    TextView textemail;

    @BindView(R.id.cud_label_positionnumber)
    TextView labelpositionnumber;

    @BindView(R.id.cud_text_positionnumber)
    TextView textpositionnumber;

    @BindView(R.id.cud_label_role)
    TextView labelrole;

    @BindView(R.id.cud_text_role)
    TextView textrole;

    @BindView(R.id.cud_label_primbusinesslocation)
    TextView labelprimary_office_location;

    @BindView(R.id.cud_text_primbusinesslocation)
    TextView textprimary_office_location;

    @BindView(R.id.cud_label_firstname)
    TextView labelfirstname;

    @BindView(R.id.text_cud_firstname)
    TextView textfirstname;

    @BindView(R.id.cud_label_lastname)
    TextView labellastname;

    @BindView(R.id.cud_text_lastname)
    TextView textlastname;

    @BindView(R.id.cud_label_coutrycode)
    TextView labelcoutrycode;

    @BindView(R.id.cud_text_coutrycode)
    TextView textcoutrycode;

    @BindView(R.id.cud_label_phone)
    TextView labelphone;

    @BindView(R.id.cud_text_phone)
    TextView textphone;

    @BindView(R.id.cud_label_hiringmanager)
    TextView labelhiringmanager;

    @BindView(R.id.cud_text_hiringmanager)
    TextView texthiringmanager;

    @BindView(R.id.cud_label_hiringmanager_phone)
    TextView labelhiringmanager_phone;

    @BindView(R.id.cud_text_hiringmanager_phone)
    TextView texthiringmanager_phone;

    @BindView(R.id.cud_label_hiringmanager_email)
    TextView labelhiringmanager_email;

    @BindView(R.id.cud_text_hiringmanager_email)
    TextView texthiringmanager_email;

    @BindView(R.id.cud_label_buddy)
    TextView labelbuddy;

    @BindView(R.id.cud_text_buddy)
    TextView textbuddy;

    @BindView(R.id.cud_label_talent_consultant)
    TextView labeltalent_consultant;

    @BindView(R.id.cud_text_talent_consultant)
    TextView texttalent_consultant;

    @BindView(R.id.cud_label_startdate)
    TextView labelstartdate;

    @BindView(R.id.cud_text_startdate)
    TextView textstartdate;

    /**
     * Set in init and passed to DetailsIncorrectDialog, so the dialog shows the values last
     * displayed.
     */
    Contact hiringMgr, buddy, consultant;

    String phoneNumbers, countryCode;

    private Unbinder unbinder;


    // This method is mandatory. Instantiates and return a new Presenter instance.
    @Override
    public ConfirmYourDetailsFragmentPresenter createPresenter() {
        return new ConfirmYourDetailsFragmentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pre_day_one_details, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets go of the old views while the fragment waits on the back stack.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on every resume keeps the views in step with the latest user data and action
        // status.
        init();
    }

    public void init() {
        // When completed, the next button is shown white on black and the intro text depends on
        // whether approval equals "Approved". The confirm and not-correct buttons are hidden.
        // Otherwise only the intro text is set, and the buttons keep their layout state.
        if (getCurrentAction().getUserAction().getStatus().equals("Completed")) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setTextColor(getContext().getResources().getColor(R.color.white));
            btnNext.setBackgroundColor(getContext().getResources().getColor(R.color.black));
            if(getCurrentAction().getUserAction().getApproval().equals("Approved")) {
                introText.setText(R.string.details_confirmed);
            } else {
                introText.setText(R.string.details_pending_approval);
            }
            cud_button_confirm.setVisibility(View.GONE);
            cud_button_notcorrect.setVisibility(View.GONE);
        } else {
            introText.setText(R.string.text_pd_one_intro_content);
        }

        Helpers.setTextViewText(textemail, appUser.getUserName());
        Helpers.setTextViewText(textfirstname, appUser.getFirstName());
        Helpers.setTextViewText(textlastname, appUser.getLastName());
        Helpers.setTextViewText(textpositionnumber, appUser.getPositionNumber());
        Helpers.setTextViewText(textrole, appUser.getRole().getName());
        Helpers.setTextViewText(textprimary_office_location, appUser.getOfficeLocation().getName());
        // Both values come from the same phone list and are stored for the not-correct dialog.
        phoneNumbers =  presenter.displayPhoneNumbers(appUser.getPhones());
        countryCode = presenter.displayCountryCode(appUser.getPhones());
        Helpers.setTextViewText(textcoutrycode, countryCode);
        Helpers.setTextViewText(textphone, phoneNumbers);
        // Contacts are looked up by exact role labels, and the name, email and phone fields are
        // read from the result directly.
        hiringMgr = presenter.getContact(appUser.getContacts(), "Hiring Manager");
        Helpers.setTextViewText(texthiringmanager, hiringMgr.getName());
        Helpers.setTextViewText(texthiringmanager_email, hiringMgr.getEmail());
        Helpers.setTextViewText(texthiringmanager_phone, hiringMgr.getPhoneNumber());
        buddy = presenter.getContact(appUser.getContacts(), "Buddy");
        Helpers.setTextViewText(textbuddy, buddy.getName());
        consultant = presenter.getContact(appUser.getContacts(), "Talent Acquisition Consultant");
        Helpers.setTextViewText(texttalent_consultant, consultant.getName());
        // The start date is formatted by Helpers and set straight on the view.
        textstartdate.setText(Helpers.formatDate(appUser.getStartDate()));

        // Filling is synchronous, so the request is marked done once every view is set.
        setDoneRequest(true);
    }

    @OnClick(R.id.cud_button_confirm)
    public void btnConfirmClick(View view) {
        ScreenState screenState = new ScreenState();
        // Loading is switched on before the presenter's request starts.
        screenState.setDisplayLoading(true);
        screenState.setUpdateScreenState(true);
        RxBus.publish(RxBus.DEFAULT_SUBJECT, screenState);
        presenter.confirmUserDetails(createUserAction("Completed"));
    }

    @OnClick(R.id.cud_button_notcorrect)
    public void btnNotCorrectClick(View view) {
        final DetailsIncorrectDialog dialog = new DetailsIncorrectDialog(getActivity(), appUser, phoneNumbers, countryCode, hiringMgr, buddy, consultant);
        // On submit the message goes to the presenter, the next button is revealed without waiting
        // for a reply, and the dialog closes.
        dialog.setSubmitListener((view2) -> {
            presenter.requestDetailsChange(dialog.getMessage());
            btnNext.setVisibility(View.VISIBLE);
            dialog.dismiss();
        });
        dialog.show();
    }
}
