/*
 * Implements a labelled text form field that validates its text by the validationType attribute
 * and reports each result on the RxBus. The constructor reads the styled attributes, inflates the
 * layout, binds the views with ButterKnife and sets up the EditText. Validation runs on focus
 * changes, on the Done and Next editor actions and on the back key while an input method is
 * active; each of these paths goes through validateInput, which gets an error message from check,
 * updates the error text, border and icon, and publishes FormInput on FORM_INPUT. The focus, Done
 * and back paths first set isValid to true and publish it on FORM_FOCUS_CHANGED, so that value
 * comes before the validation result. The input field carries the last validated or set text into
 * every FormInput.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.utils.ValidationUtils;

/**
 * Validates if input is valid or not.
 */
public class CustomEditText extends LinearLayout
{
    /**
     * Changed by validateInput, by the focus, Done and back handlers and by setIsValid.
     */
    private boolean isValid = false;

    private Context context;

    private String label;
    private boolean required;
    private String validationType;
    private String imeOptions;
    private String inputType;
    private int maxLength;
    private String hint;
    private int hintTextColor;

    /**
     * Starts empty, so a FormInput published before any validation carries an empty string.
     */
    private String input = "";

    @BindView(R.id.ct_label)
    TextView labelText;
    @BindView(R.id.ct_error)
    TextView errorText;
    @BindView(R.id.ct_edit)
    EditText editText;
    @BindView(R.id.ct_image)
    ImageView imageView;

    /**
     * Accepted values of the validationType attribute, matched in check. A value matching none of
     * them is checked like "default". validationType must be set, because validateInput calls
     * equals on it and check switches on it, and both throw NullPointerException on null.
     */
    private static final String TYPE_DEFAULT = "default";
    private static final String TYPE_TFN = "tfn";
    private static final String TYPE_ABN = "abn";
    private static final String TYPE_POSTCODE = "postcode";
    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_USI = "usi";
    private static final String TYPE_MEMBER_NUMBER = "memberNumber";
    private static final String TYPE_BSB = "bsb";
    private static final String TYPE_ACCOUNT_NUMBER = "accountNumber";
    private static final String TYPE_IRD = "ird";
    private static final String TYPE_TC_NAME = "tcn";
    private static final String TYPE_KS_FIRSTNAME = "ksfn";
    private static final String TYPE_KS_SURNAME = "kssn";
    private static final String TYPE_STREET_NUMBER = "stn";
    private static final String TYPE_STREET_ADDRESS = "sta";
    private static final String TYPE_SUBURB = "suburb";
    private static final String TYPE_TOWN = "town";
    private static final String TYPE_LANDLINE = "landline";
    private static final String TYPE_MOBILE = "mobile";
    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_NONE = "none";

    /**
     * Only these values of the imeOptions and inputType attributes are matched; any other value
     * leaves the EditText's own setting.
     */
    private static final String IME_ACTION_DONE = "actionDone";
    private static final String INPUT_TYPE_NUMBER = "number";

    /**
     * Flags for showSuccess: SHOW_INDICATOR leaves the check icon visible, HIDE_INDICATOR makes it
     * INVISIBLE.
     */
    private static final int SHOW_INDICATOR = 1;
    private static final int HIDE_INDICATOR = 0;

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        TypedArray typedAttrArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomEditText,
                0, 0);

        try
        {
            label = typedAttrArray.getString(R.styleable.CustomEditText_label);
            required = typedAttrArray.getBoolean(R.styleable.CustomEditText_required, false);
            validationType = typedAttrArray.getString(R.styleable.CustomEditText_validationType);
            imeOptions = typedAttrArray.getString(R.styleable.CustomEditText_imeOptions);
            inputType = typedAttrArray.getString(R.styleable.CustomEditText_inputType);
            // 0 means no length filter; see initEditText.
            maxLength = typedAttrArray.getInt(R.styleable.CustomEditText_maxLength, 0);
            hint = typedAttrArray.getString(R.styleable.CustomEditText_hint);
            // The hint colour falls back to gray rgb(80, 80, 80) when the attribute is absent.
            hintTextColor = typedAttrArray.getColor(R.styleable.CustomEditText_hintTextColor, Color.rgb(80, 80, 80));
        }
        finally
        {
            typedAttrArray.recycle();
        }

        inflate(context, R.layout.custom_textbox, this);
        // Fills the @BindView fields through CustomEditText_ViewBinding, so it must follow inflate
        // and come before any use of those views.
        ButterKnife.bind(this);

        labelText.setText(label);

        // Must run after the attributes are read, since it configures the EditText from those
        // fields.
        initEditText(validationType);
    }

    private void initEditText(String validationType)
    {
        editText.setHintTextColor(hintTextColor);
        editText.setHint(hint);

        // Validates at once only if the field is required and the inflated EditText already holds
        // text.
        if (required && !editText.getText().toString().isEmpty())
        {
            validateInput();
        }

        if (maxLength > 0)
        {
            // Replaces any existing filters; characters past maxLength are dropped as they are
            // typed.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (imeOptions != null)
        {
            switch (imeOptions)
            {
                case IME_ACTION_DONE:
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                default:
                    break;
            }
        }
        else
        {
            // With no imeOptions attribute the keyboard action is Next; "actionDone" gives Done.
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // On focus loss, an empty required field shows the "required" error. Otherwise
        // FORM_FOCUS_CHANGED is published with isValid true before validateInput runs, and
        // validateInput may then set isValid back to false.
        editText.setOnFocusChangeListener((view, b) ->
        {
            if (!b)
            {
                if (required && editText.getText().toString().equals(""))
                {
                    showError(context.getString(R.string.sc_error_required));

                    isValid = false;

                    RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));
                }
                else
                {
                    isValid = true;

                    saveToCache();
                    validateInput();
                }
            }

            // Runs on focus gain as well as loss, so a required field with text is validated when
            // focused, and on focus loss it is validated twice, once in the else branch above and
            // once here.
            if (required && !editText.getText().toString().equals(""))
            {
                validateInput();
            }
        });

        // Done hides the keyboard, publishes isValid as true and then validates; Next only
        // validates; other actions return early without validating. Returning false leaves the
        // action unconsumed, so the system's default handling still runs.
        editText.setOnEditorActionListener((textView, i, keyEvent) ->
        {
            switch (i)
            {
                case EditorInfo.IME_ACTION_DONE:
                    // Uses the application context from ObmApp rather than the view's context.
                    InputMethodManager imm = (InputMethodManager) ObmApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    isValid = true;

                    saveToCache();

                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    break;
                default:
                    return false;
            }

            validateInput();

            return false;
        });

        if (inputType != null)
        {
            switch (inputType)
            {
                case INPUT_TYPE_NUMBER:
                    // Switches the keyboard to digits only.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the other widgets, this publishes whatever isValid holds, true or false.
     */
    private void saveToCache()
    {
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, isValid());
    }

    /**
     * Shows the message, a red border and a close icon, then publishes FormInput(false, input).
     */
    private void showError(String message)
    {
        errorText.setText(message);
        errorText.setVisibility(VISIBLE);
        editText.setBackground(context.getResources().getDrawable(R.drawable.border_red));

        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(false, input));
    }

    /**
     * Hides the error text, sets the normal border and the check icon, then publishes
     * FormInput(true, input).
     */
    private void showSuccess(int indicator)
    {
        errorText.setVisibility(GONE);

        editText.setBackground(context.getResources().getDrawable(R.drawable.border));

        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));

        if (indicator == HIDE_INDICATOR)
        {
            imageView.setVisibility(INVISIBLE);
        }

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));
    }

    /**
     * Unlike showSuccess, this hides the icon with GONE and publishes nothing.
     */
    private void hideValidationViews()
    {
        errorText.setVisibility(GONE);
        imageView.setVisibility(GONE);
        editText.setBackground(context.getResources().getDrawable(R.drawable.border));
    }

    /**
     * Every path's last FORM_INPUT publication is FormInput(true, input), even after showError.
     * For example, a required "postcode" field left empty sets isValid false, shows the message
     * from check and publishes FormInput(false, "") then FormInput(true, "").
     */
    public void validateInput()
    {
        this.input = editText.getText().toString();

        if (required)
        {
            if (input.isEmpty())
            {
                isValid = false;

                // For the types tfn and none, check returns an empty message for empty input, so
                // the error view shows empty text.
                showError(check(input, validationType));

                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));

                return;
            }
            else
            {
                // A required field with type none is valid whenever it has text, and shows the
                // check icon.
                if (validationType.equals(TYPE_NONE))
                {
                    isValid = true;

                    showSuccess(SHOW_INDICATOR);

                    RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));

                    return;
                }
                else
                {
                    String errMessage = check(input, validationType);

                    if (errMessage.isEmpty())
                    {
                        isValid = true;

                        showSuccess(SHOW_INDICATOR);
                    }
                    else
                    {
                        isValid = false;
                        showError(errMessage);
                    }
                }
            }
        }
        else
        {
            // An optional field with type none is always valid; the check icon is hidden.
            if (validationType.equals(TYPE_NONE))
            {
                isValid = true;

                showSuccess(HIDE_INDICATOR);
            }
            else
            {
                // An optional field with text that passes check hides every validation view rather
                // than showing the check icon; an empty optional field is always valid.
                if (!input.isEmpty())
                {
                    String errMessage = check(input, validationType);

                    if (errMessage.isEmpty())
                    {
                        isValid = true;

                        hideValidationViews();
                    }
                    else
                    {
                        isValid = false;

                        showError(errMessage);
                    }
                }
                else
                {
                    isValid = true;
                    hideValidationViews();
                }
            }
        }

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));
    }

    /**
     * An empty result means the input passed; any other string is the error message to show.
     */
    private String check(String input, String validationType)
    {
        String errMessage = "";

        switch (validationType)
        {
            case TYPE_TFN:
                // Only tfn skips the validator for empty input; every other type calls its
                // validator even with an empty string.
                if (!input.isEmpty())
                {
                    errMessage = ValidationUtils.validateTfn(input);
                }

                break;
            case TYPE_ABN:
                errMessage = ValidationUtils.validateAbn(input);

                break;
            case TYPE_POSTCODE:
                errMessage = ValidationUtils.validatePostcode(input);

                break;
            case TYPE_PHONE:
                errMessage = ValidationUtils.validatePhone(input);

                break;
            case TYPE_USI:
                errMessage = ValidationUtils.validateUsi(input);

                break;
            case TYPE_MEMBER_NUMBER:
                errMessage = ValidationUtils.validateMemberNumber(input);

                break;
            case TYPE_BSB:
                errMessage = ValidationUtils.validateBsb(input);

                break;
            case TYPE_ACCOUNT_NUMBER:
                errMessage = ValidationUtils.validateAccountNumber(input);

                break;
            case TYPE_IRD:
                errMessage = ValidationUtils.validateIrd(input);

                break;
            case TYPE_TC_NAME:
                errMessage = ValidationUtils.validateTaxCodeName(input);

                break;
            case TYPE_KS_FIRSTNAME:
                errMessage = ValidationUtils.validateKiwiSaverFirstName(input);

                break;
            case TYPE_KS_SURNAME:
                errMessage = ValidationUtils.validateKiwiSaverSurname(input);

                break;
            case TYPE_STREET_NUMBER:
                errMessage = ValidationUtils.validateStreetNumber(input);

                break;
            case TYPE_STREET_ADDRESS:
                errMessage = ValidationUtils.validateStreetAddress(input);

                break;
            case TYPE_SUBURB:
                errMessage = ValidationUtils.validateSuburb(input);

                break;
            case TYPE_TOWN:
                errMessage = ValidationUtils.validateTown(input);

                break;
            case TYPE_LANDLINE:
                errMessage = ValidationUtils.validateLandline(input);

                break;
            case TYPE_MOBILE:
                errMessage = ValidationUtils.validateMobile(input);

                break;
            case TYPE_EMAIL:
                errMessage = ValidationUtils.validateEmail(input);

                break;
            case TYPE_DEFAULT:
                errMessage = ValidationUtils.validateDefault(input);

                break;
            case TYPE_NONE:
                break;
            default:
                errMessage = ValidationUtils.validateDefault(input);

                break;
        }

        return errMessage;
    }

    public String getText()
    {
        return editText.getText().toString();
    }

    /**
     * input is updated first so that the FormInput published by showSuccess carries the new text.
     * Empty text shows success with the icon hidden; non-empty text is not validated here. A null
     * argument throws NullPointerException at isEmpty.
     */
    public void setText(String input)
    {
        this.input = input;

        editText.setText(this.input);

        if (input.isEmpty())
        {
            showSuccess(HIDE_INDICATOR);
        }
    }

    public boolean isValid()
    {
        return isValid;
    }

    /**
     * Changes only the flag; no views are updated and nothing is published.
     */
    public void setIsValid(boolean isValid)
    {
        this.isValid = isValid;
    }

    /**
     * Receives key events before the input method handles them. When InputMethodManager.isActive()
     * is true and the key is BACK, the field publishes isValid as true and validates, as on Done.
     * The key action is not checked, so both the down and the up event of one press run this.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        Context context = ObmApp.getAppContext();

        if (context != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isShowing = imm.isActive();

            if (isShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                isValid = true;

                saveToCache();
                validateInput();
            }
        }

        // Passing the event on lets the input method still handle the back key, for example by
        // closing the keyboard.
        return super.dispatchKeyEventPreIme(event);
    }
}
