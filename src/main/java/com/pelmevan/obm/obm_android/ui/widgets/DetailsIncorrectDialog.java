/*
 * Displays a user's stored details read-only in a dialog, beside a text box for describing what is
 * wrong. The constructor inflates the layout, wires the hint overlay, the text watcher and the
 * cancel button, then fills the fields through setDetails. The visible window is a separate
 * AlertDialog built from that view, and show and dismiss are routed to it. Submit is enabled only
 * while the message is at least 10 characters long. Callers attach a click action with
 * setSubmitListener and read the text with getMessage.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.user.Contact;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Extends AlertDialog, but the window that appears is the inner dialog created by the builder;
 * only show and dismiss are routed to it.
 */
public class DetailsIncorrectDialog extends AlertDialog {

    private Context context;
    private View view;
    private Button submit;
    private Button cancel;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private TextView textHint;

    private TextView textemail;
    private TextView textfirstname;
    private TextView textlastname;
    private TextView textpositionnumber;
    private TextView textrole;
    private TextView textprimary_office_location;
    private TextView textcoutrycode;
    private TextView textphone;
    private TextView texthiringmanager;
    private TextView texthiringmanager_email;
    private TextView texthiringmanager_phone;
    private TextView textbuddy;
    private TextView texttalent_consultant;
    private TextView textdob;
    private TextView textstartdate;


    private EditText editText;

    public DetailsIncorrectDialog(@NonNull Context context, User user, String phone, String countryCode, Contact hiringManager, Contact buddy, Contact talentConsultant) {
        super(context);
        this.context  = context;
        // Inflated with a null root, so the view is detached until the builder sets it as the
        // dialog content.
        view = getLayoutInflater().inflate(R.layout.dialog_details_incorrect, null, false);

        textemail = (TextView) view.findViewById(R.id.text_cud_email);
        textfirstname = (TextView) view.findViewById(R.id.text_cud_firstname);
        textlastname = (TextView) view.findViewById(R.id.cud_text_lastname);
        textcoutrycode = (TextView) view.findViewById(R.id.cud_text_coutrycode);
        textphone = (TextView) view.findViewById(R.id.cud_text_phone);
        textpositionnumber = (TextView) view.findViewById(R.id.cud_text_positionnumber);
        textrole = (TextView) view.findViewById(R.id.cud_text_role);
        texthiringmanager = (TextView) view.findViewById(R.id.cud_text_hiringmanager);
        texthiringmanager_email = (TextView) view.findViewById(R.id.cud_text_hiringmanager_email);
        texthiringmanager_phone = (TextView) view.findViewById(R.id.cud_text_hiringmanager_phone);
        textbuddy = (TextView) view.findViewById(R.id.cud_text_buddy);
        texttalent_consultant = (TextView) view.findViewById(R.id.cud_text_talent_consultant);
        textstartdate = (TextView) view.findViewById(R.id.cud_text_startdate);
        textprimary_office_location = (TextView) view.findViewById(R.id.cud_text_primbusinesslocation);

        textHint = (TextView) view.findViewById(R.id.hint_overlay);
        // Tapping the hint overlay or the text box hides the hint; the text watcher shows it again
        // when the text is empty.
        textHint.setOnClickListener(view -> textHint.setVisibility(View.GONE));

        editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setOnClickListener(v -> textHint.setVisibility(View.GONE));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() == 0) {
                    textHint.setVisibility(View.VISIBLE);
                } else {
                    textHint.setVisibility(View.GONE);
                }

                // For example, 9 characters keep submit disabled and 10 enable it; deleting back
                // to 9 disables it again.
                if(charSequence.length() >= 10) {
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                // Hides the soft keyboard when the text box loses focus, using the inflated view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        submit = (Button) view.findViewById(R.id.submit);
        cancel = (Button) view.findViewById(R.id.cancel);
        builder = new AlertDialog.Builder(context);
        builder.setView(view);

        dialog = builder.create();
        // Touching outside the inner dialog dismisses it, like the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // The user, hiring manager, buddy and talent consultant are all dereferenced, so they must
        // be non-null, along with the user's role, office location and start date.
        setDetails(user,phone,countryCode,hiringManager,buddy,talentConsultant);

    }

    public String getMessage() {
        return editText.getText().toString();
    }

    /**
     * Switches the submit button's colours as well as its enabled state, so it looks the same as
     * it behaves.
     */
    public void setButtonEnabled(boolean enabled) {
        Resources res = context.getResources();
        if(enabled) {
            submit.setBackgroundColor(res.getColor(R.color.active_darker));
            submit.setTextColor(res.getColor(R.color.black));
        } else {
            submit.setBackgroundColor(res.getColor(R.color.btn_inactive));
            submit.setTextColor(res.getColor(R.color.btn_inactive_text));
        }
        submit.setEnabled(enabled);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Only dismisses the inner dialog when it exists and is showing.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setDetails(User user,String phone,String countryCode, Contact hiringManager,Contact buddy,Contact talentConsultant) {
        // Date pattern comes from a string resource and is applied with the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.text_date_pattern), Locale.getDefault());
        textemail.setText(user.getUserName());
        textfirstname.setText(user.getFirstName());
        textlastname.setText(user.getLastName());
        textpositionnumber.setText(user.getPositionNumber());
        textrole.setText(user.getRole().getName());
        textprimary_office_location.setText(user.getOfficeLocation().getName());
        textcoutrycode.setText(countryCode);
        textphone.setText(phone);

        //hiring manager
        texthiringmanager.setText(hiringManager.getName());
        texthiringmanager_email.setText(hiringManager.getEmail());
        texthiringmanager_phone.setText(hiringManager.getPhoneNumber());
        //buddy
        textbuddy.setText(buddy.getName());
        //talent consultant
        texttalent_consultant.setText(talentConsultant.getName());

        textstartdate.setText(sdf.format(user.getStartDate()));
    }

}
