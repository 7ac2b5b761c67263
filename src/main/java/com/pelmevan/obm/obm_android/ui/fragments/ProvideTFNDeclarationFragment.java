/*
 * Runs a multi-page form that fills a TaxFileNumber model, showing one of the page containers 1,
 * 2, 3, 4, 6 or 7 at a time. Each Next button saves the widgets' values as Gson JSON under the
 * "tfn_cache" entry, and each page change stores its number under "tfn_current_page_cache". On
 * resume the fragment restores the last page, rebuilds the widgets from the cached JSON (or from
 * the app user's names when the cache is empty) and recomputes which Next buttons are enabled.
 * Page 6 needs the declaration checkbox and a signature returned from SignatureActivity before its
 * Next button passes the model, the signature file and today's date to the presenter. RxBus events
 * either revalidate the buttons or save the form.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.TaxFileNumber;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.activities.SignatureActivity;
import com.pelmevan.obm.obm_android.ui.base.MvpFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ProvideTFNDeclarationPresenter;
import com.pelmevan.obm.obm_android.ui.widgets.CustomDatePicker;
import com.pelmevan.obm.obm_android.ui.widgets.CustomEditText;
import com.pelmevan.obm.obm_android.ui.widgets.CustomRadioGroup;
import com.pelmevan.obm.obm_android.ui.widgets.CustomSpinner;
import com.pelmevan.obm.obm_android.ui.widgets.CustomVerticalRadioGroup;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ValidationUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Date;

/**
 * Provide TFN Declaration Fragment
 */

public class ProvideTFNDeclarationFragment extends MvpFormFragment<ProvideTFNDeclarationPresenter> {

    /**
     * This handler and the three notes handlers below all open the same page through
     * viewInstructions.
     */
    @OnClick(R.id.tfn_view_instructions)
    public void onViewInstructionsClick() {
        viewInstructions();
    }

    @OnClick(R.id.tfn_view_notes)
    public void onViewNotesClick() {
        viewInstructions();
    }

    @OnClick(R.id.tfn_view_notes2)
    public void onViewNotes2Click() {
        viewInstructions();
    }

    @OnClick(R.id.tfn_view_notes3)
    public void onViewNotes3Click() {
        viewInstructions();
    }

    @OnClick(R.id.tfn_layout_signature)
    public void onLayoutSignatureClick() {
        // The tag and the current signature file go to SignatureActivity.
        Intent intent = new Intent(getActivity(), SignatureActivity.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("signature", signatureFile);
        // The result comes back in onActivityResult under this same request code, which is the
        // only code that method acts on.
        startActivityForResult(intent, C.REQUEST_CODE_SIGNATURE_TFN);
    }

    /**
     * Passing the current value with toggle true makes setInstructionsChecked store its negation,
     * so the image and the text both flip the flag on each tap.
     */
    @OnClick(R.id.tfn_instructions_checkbox_img)
    public void onInstructionCheckboxImageClick() {
        setInstructionsChecked(instructionsChecked, true);
    }

    @OnClick(R.id.tfn_instructions_text)
    public void onInstructionsTextClick() {
        setInstructionsChecked(instructionsChecked, true);
    }

    /**
     * Works the same way as the instructions checkbox, but for declarationChecked, which also
     * depends on the signature before Next on page 6 is enabled.
     */
    @OnClick(R.id.tfn_declaration_checkbox_img)
    public void onDeclarationCheckboxImageClick() {
        setDeclarationChecked(declarationChecked, true);
    }

    @OnClick(R.id.tfn_declaration_text)
    public void onDeclarationTextClick() {
        setDeclarationChecked(declarationChecked, true);
    }

    /**
     * Hides all six page containers so that showPage can then make exactly one of them visible.
     */
    void hideAllPages() {
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);
        page4.setVisibility(View.GONE);
        page6.setVisibility(View.GONE);
        page7.setVisibility(View.GONE);
    }

    /**
     * Show the corresponding page based on the current page
     *
     * @param currentPage, the page to show; any unknown value shows the first page
     */
    void showPage(int currentPage) {
        // The page number is cached before the views change, so checkLastVisitedPage can reopen
        // this page on the next resume; any value, including an unknown one, is stored as given.
        CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_current_page_cache", String.valueOf(currentPage)));
        hideAllPages();
        switch (currentPage) {
            case 2:
                page2.setVisibility(View.VISIBLE);
                break;
            case 3:
                page3.setVisibility(View.VISIBLE);
                break;
            case 4:
                page4.setVisibility(View.VISIBLE);
                break;
            case 6:
                page6.setVisibility(View.VISIBLE);
                break;
            case 7:
                page7.setVisibility(View.VISIBLE);
                break;
            default:
                page1.setVisibility(View.VISIBLE);
                break;
        }

        scrollTop();
        // Next on pages 2, 3 and 4 is recomputed on every page change from the widgets' current
        // state.
        validateRequiredFields();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only C.RESULT_OK on the signature request carries a signature. The signature is applied
        // only if the returned file decodes to a bitmap; otherwise the previous signature area is
        // left as it was.
        if (requestCode == C.REQUEST_CODE_SIGNATURE_TFN) {
            if (resultCode == C.RESULT_OK) {
                signatureFile = (File) data.getExtras().get("signature");
                bitmap = Helpers.fileToBitmap(signatureFile, getContext());
                if (bitmap != null) {
                    BitmapDrawable b = new BitmapDrawable(ObmApp.getAppContext().getResources(),bitmap);
                    // The child views are removed so that the signature bitmap, set as the
                    // background, is visible.
                    layoutSignature.removeAllViews();
                    layoutSignature.setBackground(b);
                    // Page 6 is recorded as current without calling showPage, so page visibility
                    // stays as it was.
                    currentPage = 6;
                    setButtonEnabled(declarationChecked, btnNext6);
                }
            }
        }
    }

    /**
     * JSON last written to "tfn_cache" by saveTfnForm.
     */
    String taxFileNumberJson;
    /**
     * Model last built by saveTfnForm or loaded in checkCachedData; createTaxFormModel builds a
     * separate instance and does not touch this field.
     */
    TaxFileNumber taxFileNumber;

    /**
     * Starts false; it is flipped by the declaration checkbox and restored from the cached model
     * in populateFields.
     */
    public boolean declarationChecked;
    public boolean instructionsChecked = false;
    @BindView(R.id.tfn_container)
    LinearLayout tfnContainer;
    @BindView(R.id.tfn_crg_1)
    CustomVerticalRadioGroup cvrg;
    @BindView(R.id.tfn_page1)
    LinearLayout page1;
    @BindView(R.id.tfn_page2)
    LinearLayout page2;
    @BindView(R.id.tfn_page3)
    LinearLayout page3;
    @BindView(R.id.tfn_page4)
    LinearLayout page4;
    @BindView(R.id.tfn_page6)
    LinearLayout page6;
    @BindView(R.id.tfn_page7)
    RelativeLayout page7;
    @BindView(R.id.tfn_declaration_text)
    TextView textViewDeclaration;
    @BindView(R.id.tfn_crg_2)
    CustomRadioGroup crg2;
    @BindView(R.id.tfn_crg_5)
    CustomRadioGroup crg5;
    @BindView(R.id.tfn_btn_next_1)
    Button btnNext1;
    @BindView(R.id.tfn_btn_prev_2)
    Button btnPrev2;
    @BindView(R.id.tfn_btn_next_2)
    Button btnNext2;
    @BindView(R.id.tfn_btn_prev_3)
    Button btnPrev3;
    @BindView(R.id.tfn_btn_next_3)
    Button btnNext3;
    @BindView(R.id.tfn_btn_prev_4)
    Button btnPrev4;
    @BindView(R.id.tfn_btn_next_4)
    Button btnNext4;
    @BindView(R.id.tfn_btn_prev_6)
    Button btnPrev6;
    @BindView(R.id.tfn_btn_next_6)
    Button btnNext6;
    @BindView(R.id.tfn_btn_next_7)
    Button btnNext7;

    @BindView(R.id.tfn_cet_tfn)
    CustomEditText tfnCet;

    @BindView(R.id.tfn_cet_address_line_1)
    CustomEditText addressLine1Cet;

    @BindView(R.id.tfn_cet_address_line_2)
    CustomEditText addressLine2Cet;

    @BindView(R.id.tfn_cet_suburb)
    CustomEditText suburbCet;

    @BindView(R.id.tfn_cs_state)
    CustomSpinner stateCs;

    @BindView(R.id.tfn_cet_postcode)
    CustomEditText postCodeCet;

    @BindView(R.id.tfn_cdp_birthday)
    CustomDatePicker birthdayCdp;

    @BindView(R.id.tfn_radio_tfn)
    RadioGroup radioTfn;

    @BindView(R.id.tfn_radio_tfn_option1)
    RadioButton radioTfnOption1;

    @BindView(R.id.tfn_radio_tfn_option2)
    RadioButton radioTfnOption2;

    @BindView(R.id.tfn_cs_title)
    CustomSpinner titleCs;

    @BindView(R.id.tfn_cet_surname)
    CustomEditText surnameCet;

    @BindView(R.id.tfn_cet_first_name)
    CustomEditText firstNameCet;

    @BindView(R.id.tfn_cet_other_names)
    CustomEditText otherNamesCet;

    @BindView(R.id.tfn_cet_previous_family_name)
    CustomEditText previousFamilyNameCet;

    @BindView(R.id.tfn_cs_pay_basis)
    CustomSpinner payBasisCs;

    @BindView(R.id.tfn_layout_exception)
    LinearLayout layoutException;

    @BindView(R.id.tfn_radio_exception)
    RadioGroup radioException;

    @BindView(R.id.tfn_radio_exception_option1)
    RadioButton radioExceptionOption1;

    @BindView(R.id.tfn_radio_exception_option2)
    RadioButton radioExceptionOption2;

    @BindView(R.id.tfn_radio_exception_option3)
    RadioButton radioExceptionOption3;

    @BindView(R.id.tfn_layout_signature)
    LinearLayout layoutSignature;

    @BindView(R.id.tfn_signature_date)
    TextView signatureDate;

    @BindView(R.id.tfn_email_address)
    CustomEditText email;

    @BindView(R.id.tfn_instructions_checkbox_img)
    ImageView checkBoxInstructionsImg;

    @BindView(R.id.tfn_view_instructions)
    LinearLayout viewInstructions;

    @BindView(R.id.tfn_declaration_checkbox_img)
    ImageView checkBoxDeclarationImg;

    @BindView(R.id.tfn_instructions_text)
    TextView textViewInstructions;

    @BindView(R.id.tfn_text_privacy)
    TextView tfnTextPrivacy;

    /**
     * Sent to SignatureActivity as the "TAG" extra.
     */
    private String tag = "tfn";
    /**
     * Stays null until a signature result arrives; setDeclarationChecked decodes this file each
     * time to decide whether Next on page 6 can be enabled.
     */
    private File signatureFile = null;
    private int currentPage;
    /**
     * Bitmap most recently decoded from signatureFile, or null when decoding failed.
     */
    private Bitmap bitmap;

    @OnFocusChange(R.id.tfn_container)
    void onContainerFocus(boolean hasFocus) {
        // Closes the soft keyboard whenever the outer container takes focus, for example after a
        // tap outside an input.
        if (hasFocus)
            Helpers.hideSoftKeyboard(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tfn, container, false);
        // Binding must happen before init and the RxBus setup, because both read the bound views.
        ButterKnife.bind(this, view);

        init();
        configureRxBus();
        // These are the same three cache keys that checkLastVisitedPage clears when a finished
        // form is reopened.
        showDataPrivacyDialog("tfn_cache", "tfn_current_page_cache", "tfn_alert_shown");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page is restored before the cached data because checkLastVisitedPage may empty
        // "tfn_cache"; checkCachedData then sees it empty and starts a new model.
        checkLastVisitedPage();
        checkCachedData();
        // Runs again after the fields are filled, since showPage validated them before
        // checkCachedData changed them.
        validateRequiredFields();
        // The signature date label is reset to today's formatted date on every resume.
        signatureDate.setText("Date: " + Helpers.formatDate(new Date()));
        LoadingView.hideLoading();
    }

    protected void checkLastVisitedPage() {
        // A completed action always opens on page 7 and drops the cached form data, but keeps the
        // cached page number.
        if (getCurrentActionStatus().equals("Completed")) {
            currentPage = 7;
            showPage(currentPage);
            CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_cache", ""));
            return;
        } else if (CacheEditor.getEntry("tfn_current_page_cache").isEmpty()) {
            currentPage = 1;
        } else {
            try {
                currentPage = Integer.parseInt(CacheEditor.getEntry("tfn_current_page_cache"));
                // A cached page 7 on an action that is not completed resets all three cache
                // entries, shows the privacy dialog again and restarts at page 1.
                if (currentPage == 7) {
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_alert_shown", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_cache", ""));
                    CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_current_page_cache", ""));
                    showDataPrivacyDialog("tfn_cache", "tfn_current_page_cache", "tfn_alert_shown");
                    currentPage = 1;
                }
            } catch (NumberFormatException e) {
                // A cached page number that is not an integer also falls back to page 1.
                currentPage = 1;
            }
        }

        showPage(currentPage);
    }

    void checkCachedData() {
        String cachedTaxFile = CacheEditor.getEntry("tfn_cache");

        if (!cachedTaxFile.isEmpty()) {
            // A non-empty cache is parsed into a TaxFileNumber and pushed into the widgets.
            taxFileNumber = new Gson().fromJson(cachedTaxFile, TaxFileNumber.class);

            populateFields(taxFileNumber);

        } else {
            // With no cache, the model starts with only the app user's first and last names, and
            // those two fields are validated right away.
            taxFileNumber = new TaxFileNumber();
            taxFileNumber.setFirstName(appUser.getFirstName());
            taxFileNumber.setLastName(appUser.getLastName());
            firstNameCet.setText(taxFileNumber.getFirstName());
            surnameCet.setText(taxFileNumber.getLastName());
            firstNameCet.validateInput();
            surnameCet.validateInput();

            String tfnFormJson = new Gson().toJson(taxFileNumber);
            // The new model is cached at once, so the next resume takes the populateFields path.
            CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_cache", tfnFormJson));
        }
    }

    /**
     * Reads every widget into a new model; the TFN text and the exception choice are mutually
     * exclusive in the result.
     */
    private TaxFileNumber createTaxFormModel() {
        TaxFileNumber taxFileNumber = new TaxFileNumber();

        taxFileNumber.setReadInstructions(this.instructionsChecked);

        // With option 1 checked, the typed TFN is stored and the alternative is null. Otherwise,
        // for example with exception option 2 checked, the alternative is 2 and the number is
        // null, and both are null when no exception is chosen.
        if (radioTfn.getCheckedRadioButtonId() == radioTfnOption1.getId()) {
            taxFileNumber.setTfnNumber(tfnCet.getText());
            taxFileNumber.setTfnNumberAlt(null);
        } else {
            Integer tfnException = null;

            if (radioException.getCheckedRadioButtonId() == radioExceptionOption1.getId()) {
                tfnException = 1;
            } else if (radioException.getCheckedRadioButtonId() == radioExceptionOption2.getId()) {
                tfnException = 2;
            } else if (radioException.getCheckedRadioButtonId() == radioExceptionOption3.getId()) {
                tfnException = 3;
            } else {
                tfnException = null;
            }
            taxFileNumber.setTfnNumberAlt(tfnException);
            taxFileNumber.setTfnNumber(null);
        }

        taxFileNumber.setNameTitle(titleCs.isValid() ? titleCs.getText() : null);

        taxFileNumber.setLastName(!Helpers.isStringNullOrEmpty(surnameCet.getText()) ? surnameCet.getText() : null);
        taxFileNumber.setFirstName(!Helpers.isStringNullOrEmpty(firstNameCet.getText()) ? firstNameCet.getText() : null);
        taxFileNumber.setOtherName(otherNamesCet.getText());
        taxFileNumber.setPreviousName(previousFamilyNameCet.getText());

        taxFileNumber.setEmail(email.getText());

        taxFileNumber.setBirthDate(birthdayCdp.isValid() ? birthdayCdp.getText() : null);
        taxFileNumber.setAddressLine1(!Helpers.isStringNullOrEmpty(addressLine1Cet.getText()) ? addressLine1Cet.getText() : null);
        taxFileNumber.setAddressLine2(addressLine2Cet.getText());
        taxFileNumber.setSuburb(!Helpers.isStringNullOrEmpty(suburbCet.getText()) ? suburbCet.getText() : null);
        taxFileNumber.setState(stateCs.isValid() ? stateCs.getText() : null);
        // The postcode is kept as typed, leading zero included. The pay basis text when valid must
        // be numeric because it is parsed to Integer.
        taxFileNumber.setPostcode(!Helpers.isStringNullOrEmpty(postCodeCet.getText()) ? postCodeCet.getText() : null);
        taxFileNumber.setPayBasis(payBasisCs.isValid() ? Integer.parseInt(payBasisCs.getText()) : null);
        // The three yes/no groups give their checked value only when valid, and null otherwise.
        taxFileNumber.setResidency(cvrg.isValid() ? cvrg.getChecked() : null);
        taxFileNumber.setTaxFreeThreshold(crg2.isValid() ? crg2.getChecked() : null);
        taxFileNumber.setStudentDebt(crg5.isValid() ? crg5.getChecked() : null);

        taxFileNumber.setAgreeDeclaration(this.declarationChecked);

        return taxFileNumber;
    }

    /**
     * With toggle false, the current flag is only redrawn; with toggle true, it becomes the
     * negation of checked. For example, false becomes true, the tick image is shown and Next on
     * page 1 is enabled.
     */
    private void setInstructionsChecked(boolean checked, boolean toggle) {
        if (toggle)
            instructionsChecked = !checked;

        if (instructionsChecked) {
            checkBoxInstructionsImg.setImageResource(R.drawable.ic_check_true);
        } else {
            checkBoxInstructionsImg.setImageResource(R.drawable.ic_check_box);
        }

        // Next on page 1 depends only on this flag.
        setButtonEnabled(instructionsChecked, btnNext1);
    }

    private void setDeclarationChecked(boolean checked, boolean toggle) {
        if (toggle)
            declarationChecked = !checked;

        if (declarationChecked) {
            checkBoxDeclarationImg.setImageResource(R.drawable.ic_check_true);
        } else {
            checkBoxDeclarationImg.setImageResource(R.drawable.ic_check_box);
        }
        // The signature file is decoded again on each call, so Next on page 6 is enabled only when
        // the declaration is checked and a decodable signature exists.
        bitmap = Helpers.fileToBitmap(this.signatureFile, getContext());
        if (this.bitmap != null) {
            setButtonEnabled(declarationChecked, btnNext6);
        } else {
            setButtonEnabled(false, btnNext6);
        }
    }

    protected void configureRxBus() {
        // FORM_INPUT revalidates the buttons only when its payload is a FormInput.
        RxBus.subscribe(RxBus.FORM_INPUT, this, o -> {
            if (o instanceof FormInput)
                validateRequiredFields();
        });

        RxBus.subscribe(RxBus.FORM_FOCUS_CHANGED, this, event -> {
            // FORM_FOCUS_CHANGED, BACK_TO_ACTIONS and FORM_PAUSE_OR_DESTROY must carry a Boolean
            // payload because of the cast; only true saves the form to the cache.
            if ((Boolean) event) {
                saveTfnForm();
            }
        });

        RxBus.subscribe(RxBus.BACK_TO_ACTIONS, this, event -> {
            if ((Boolean) event) {
                saveTfnForm();
            }
        });

        RxBus.subscribe(RxBus.FORM_PAUSE_OR_DESTROY, this, event -> {
            if ((Boolean) event) {
                saveTfnForm();
            }
        });
    }

    /**
     * Copies a cached model into the widgets; the checkbox flags change only when the model holds
     * a non-null value, otherwise they keep their current state.
     */
    private void populateFields(TaxFileNumber model) {
        if (model.getReadInstructions() != null) {
            this.instructionsChecked = model.getReadInstructions();
        }
        setInstructionsChecked(this.instructionsChecked, false);

        // A stored TFN selects option 1; otherwise a stored alternative selects option 2 and the
        // matching exception button.
        if (model.getTfnNumber() != null) {
            radioTfn.check(R.id.tfn_radio_tfn_option1);
            tfnCet.setText(model.getTfnNumber() != null ? String.valueOf(model.getTfnNumber()) : "");
        } else {

            if (model.getTfnNumberAlt() != null) {
                radioTfn.check(R.id.tfn_radio_tfn_option2);
                // Alternatives other than 1, 2 or 3 select option 2 but leave every exception
                // button unchecked.
                switch (model.getTfnNumberAlt()) {
                    case 1:
                        radioException.check(R.id.tfn_radio_exception_option1);
                        break;
                    case 2:
                        radioException.check(R.id.tfn_radio_exception_option2);
                        break;
                    case 3:
                        radioException.check(R.id.tfn_radio_exception_option3);
                        break;
                }
            }

            // The TFN field is blanked whenever no number was stored.
            tfnCet.setText("");
        }

        if (!Helpers.isStringNullOrEmpty(model.getNameTitle())) {
            titleCs.setSelectedText(model.getNameTitle());
        }

        // Empty cached names fall back to the app user's names, just as saveTfnForm does.
        if (!Helpers.isStringNullOrEmpty(model.getLastName())) {
            surnameCet.setText(model.getLastName());
        } else {
            surnameCet.setText((appUser.getLastName()));
        }

        if (!Helpers.isStringNullOrEmpty(model.getFirstName())) {
            firstNameCet.setText(model.getFirstName());
        } else {
            firstNameCet.setText((appUser.getFirstName()));
        }

        otherNamesCet.setText(model.getOtherName() != null ? model.getOtherName() : "");

        previousFamilyNameCet.setText(model.getPreviousName() != null ? model.getPreviousName() : "");

        email.setText(model.getEmail() != null ? model.getEmail() : "");

        addressLine1Cet.setText(model.getAddressLine1() != null ? model.getAddressLine1() : "");

        addressLine2Cet.setText(model.getAddressLine2() != null ? model.getAddressLine2() : "");

        suburbCet.setText(model.getSuburb() != null ? model.getSuburb() : "");

        if (!Helpers.isStringNullOrEmpty(model.getState())) {
            stateCs.setSelectedText(model.getState());
        }

        postCodeCet.setText(model.getPostcode() != null ? String.valueOf(model.getPostcode()) : "");

        birthdayCdp.setText(model.getBirthDate());

        // A null pay basis selects position 0.
        payBasisCs.setSelectedPosition(model.getPayBasis() != null ? model.getPayBasis() : 0);

        // The yes/no groups receive the model values directly, null included.
        cvrg.setYesChecked(model.getResidency());

        crg2.setYesChecked(model.isTaxFreeThreshold());
        crg5.setYesChecked(model.isStudentDebt());

        if (model.getAgreeDeclaration() != null) {
            this.declarationChecked = model.getAgreeDeclaration();
        }
        setDeclarationChecked(this.declarationChecked, false);

        // validateInput is run only on fields that hold text.
        if (!Helpers.isStringNullOrEmpty(firstNameCet.getText())) {
            firstNameCet.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(surnameCet.getText())) {
            surnameCet.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(email.getText())) {
            email.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(addressLine1Cet.getText())) {
            addressLine1Cet.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(suburbCet.getText())) {
            suburbCet.validateInput();
        }

        if (!Helpers.isStringNullOrEmpty(postCodeCet.getText())) {
            postCodeCet.validateInput();
        }

    }

    /**
     * Sets Next on pages 2, 3 and 4; Next on page 1 is handled by setInstructionsChecked and Next
     * on page 6 by setDeclarationChecked and onActivityResult.
     */
    private void validateRequiredFields() {
        // Next on page 2 is enabled by a valid TFN under option 1 or by a checked exception; -1
        // means no exception is checked.
        if (radioTfnOption1.isChecked() && ValidationUtils.validateTfn(tfnCet.getText()).isEmpty()) {
            setButtonEnabled(true, btnNext2);
        } else if (radioException.getCheckedRadioButtonId() != -1) {
            setButtonEnabled(true, btnNext2);
        } else {
            setButtonEnabled(false, btnNext2);
        }

        // Next on page 3 needs all nine required personal and address fields to be valid at once;
        // a single invalid field disables it.
        if (titleCs.isValid() &&
                surnameCet.isValid() &&
                firstNameCet.isValid() &&
                email.isValid() &&
                birthdayCdp.isValid() &&
                addressLine1Cet.isValid() &&
                suburbCet.isValid() &&
                stateCs.isValid() &&
                postCodeCet.isValid()) {
            setButtonEnabled(true, btnNext3);
        } else {
            setButtonEnabled(false, btnNext3);
        }

        // Next on page 4 needs a pay basis and an answer in each of the three yes/no groups.
        if (payBasisCs.isValid() && cvrg.isValid() && crg2.isValid() && crg5.isValid()) {
            setButtonEnabled(true, btnNext4);
        } else {
            setButtonEnabled(false, btnNext4);
        }
    }

    /** Initialize every component in the Fragment */
    private void init() {

        // Each Next button saves the form to the cache before changing page; the Prev buttons
        // change page without saving.
        btnNext1.setOnClickListener(v -> {
            saveTfnForm();
            currentPage = 2;
            showPage(currentPage);
            scrollTop();
        });

        // Leaving page 2 without option 1 checked blanks any TFN text that was typed earlier.
        btnPrev2.setOnClickListener(v -> {
            currentPage = 1;
            if (!radioTfnOption1.isChecked()) {
                tfnCet.setText("");
            }
            showPage(currentPage);
            scrollTop();
        });

        btnNext2.setOnClickListener(v -> {
            saveTfnForm();
            currentPage = 3;
            if (!radioTfnOption1.isChecked()) {
                tfnCet.setText("");
            }
            showPage(currentPage);
            scrollTop();
        });

        btnPrev3.setOnClickListener(v -> {
            currentPage = 2;
            showPage(currentPage);
            scrollTop();
        });

        btnNext3.setOnClickListener(v -> {
            saveTfnForm();
            currentPage = 4;
            showPage(currentPage);
            scrollTop();
        });

        btnPrev4.setOnClickListener(v -> {
            currentPage = 3;
            showPage(currentPage);
            scrollTop();
        });

        btnNext4.setOnClickListener(v -> {
            saveTfnForm();
            currentPage = 6;
            showPage(currentPage);
            scrollTop();
        });

        btnPrev6.setOnClickListener(v -> {
            currentPage = 4;
            showPage(currentPage);
            scrollTop();
        });

        // The form is always saved to the cache, but it goes to the presenter only while the
        // action status is "Incomplete", together with the signature file and today's formatted
        // date.
        btnNext6.setOnClickListener(v -> {
            saveTfnForm();
            if (getCurrentActionStatus().equals("Incomplete")) {
                presenter.saveTfnForm(createTaxFormModel(), this.signatureFile, Helpers.formatDate(new Date()));
            }
        });

        // Page 7 is already current here, so clickNext passes the call to the base class.
        btnNext7.setOnClickListener(v -> {
            clickNext();
        });

        // Clearing the exception choice matters here: validateRequiredFields enables Next on page
        // 2 for any checked exception, which would bypass TFN validation under option 1.
        radioTfnOption1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                layoutException.setVisibility(View.GONE);
                tfnCet.setVisibility(View.VISIBLE);
                radioException.clearCheck();
                setButtonEnabled(tfnCet.isValid(), btnNext2);
            }
        });

        // Choosing option 2 disables Next on page 2 until one of the exception buttons is checked.
        radioTfnOption2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                tfnCet.setVisibility(View.GONE);
                radioException.clearCheck();
                layoutException.setVisibility(View.VISIBLE);
                setButtonEnabled(false, btnNext2);
            }
        });
        // Tapping option 2 closes the soft keyboard that may still be open from the TFN field.
        radioTfnOption2.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        });

        // Checking any exception button enables Next on page 2; unchecking is ignored, because the
        // option listeners set the button themselves.
        radioExceptionOption1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                setButtonEnabled(true, btnNext2);
        });

        radioExceptionOption2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                setButtonEnabled(true, btnNext2);
        });

        radioExceptionOption3.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                setButtonEnabled(true, btnNext2);
        });

        // LinkMovementMethod makes the links in the privacy text respond to taps.
        tfnTextPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void clickNext() {
        if (currentPage != 7) {
            currentPage = 7;
            showPage(currentPage);
            scrollTop();
        } else {
            super.clickNext();
        }
    }

    /**
     * Caches the widget values and restores empty name fields from the app user. The cached JSON
     * still holds null for a blank name, so populateFields applies the same fallback later.
     */
    protected void saveTfnForm() {
        taxFileNumber = createTaxFormModel();
        // For example, a blank surname gives a null last name in the model, so the field is
        // refilled with the app user's last name; a non-empty surname is written back unchanged.
        if (taxFileNumber.getLastName() != null) {
            if (!taxFileNumber.getLastName().isEmpty()) {
                surnameCet.setText(taxFileNumber.getLastName());
            }
        } else {
            surnameCet.setText((appUser.getLastName()));
        }

        if (taxFileNumber.getFirstName() != null) {
            if (!taxFileNumber.getFirstName().isEmpty()) {
                firstNameCet.setText(taxFileNumber.getFirstName());
            }
        } else {
            firstNameCet.setText((appUser.getFirstName()));
        }

        taxFileNumberJson = new Gson().toJson(taxFileNumber);
        // This overwrites the whole "tfn_cache" entry with the latest state of every field.
        CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_cache", taxFileNumberJson));
    }

    @Override
    protected ProvideTFNDeclarationPresenter createPresenter() {
        // The presenter receives this fragment and calls back into it.
        return new ProvideTFNDeclarationPresenter(this);
    }

    private void viewInstructions() {
        // Opens this fixed page in any app that handles ACTION_VIEW; it is the same target for all
        // four instruction and notes links.
        String url = "https://www.ato.gov.au/Forms/TFN-declaration/?page=2#Instructions";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public int getCurrentActionId() {
        // Identifies this form's action to the base class, for example when it looks up the
        // current action status.
        return C.PROVIDE_TFN_ID;
    }

}
