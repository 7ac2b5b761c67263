/*
 * Renders a labelled, validated drop-down form field whose list comes from a string-array resource
 * chosen by the XML validationType attribute. Position 0 counts as no choice. A real choice marks
 * the field valid and stores either the position (payBasis) or the item text as input. Each state
 * change is published on RxBus as a FormInput, and every selection callback also publishes
 * FORM_FOCUS_CHANGED. The flag field keeps the first position-0 callback from showing the required
 * error, and setFlag clears it again.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.rx.RxBus;

public class CustomSpinner extends LinearLayout {

    /**
     * Passed to showSuccess; HIDE_INDICATOR hides the check icon after it has been set.
     */
    private static final int SHOW_INDICATOR = 1;
    private static final int HIDE_INDICATOR = 0;
    /**
     * Possible validationType values; only state, payBasis, title, title_kiwi and taxCode load a
     * list, and any other value leaves adapter null.
     */
    private static final String TYPE_NONE = "none";
    private static final String TYPE_TITLE_KIWI = "title_kiwi";
    private static final String TYPE_TITLE = "title";
    private static final String TYPE_STATE = "state";
    private static final String TYPE_TAX_CODE = "taxCode";
    private static final String TYPE_PAY_BASIS = "payBasis";
    private static final String TYPE_EMPTY = "";

    private String error;
    private String label;
    private boolean required;
    private TextView labelText;
    private TextView errorText;
    private Spinner spinner;
    private ImageView imageView;
    /**
     * Value read by getText: the position as text for payBasis, the item text for other types, or
     * "0" after the field is reset to position 0.
     */
    private String input;
    private boolean isValid = false;
    /**
     * False until the first selection callback; while false, selecting position 0 shows no error.
     */
    private boolean flag = false;
    private String validationType;
    private Context context;
    private LinearLayout spinnerContainer;
    ArrayAdapter<CharSequence> adapter;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Recycling in finally returns the TypedArray to the pool even if reading an attribute
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomSpinner,
                0, 0);

        try {
            label = a.getString(R.styleable.CustomSpinner_label);
            required = a.getBoolean(R.styleable.CustomSpinner_required, false);
            validationType = a.getString(R.styleable.CustomSpinner_validationType);
        } finally {
            a.recycle();
        }

        // Inflating with this as the root puts the layout's children inside this view, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.custom_spinner, this);
        labelText = (TextView) findViewById(R.id.cs_label);
        labelText.setText(label);

        // init error text attributes
        error = context.getResources().getString(R.string.error_field_required);
        errorText = (TextView) findViewById(R.id.cs_error);
        errorText.setText(error);

        spinner = (Spinner) findViewById(R.id.cs_spinner);
        // Only registers the listener here; imageView and spinnerContainer, which its helpers use,
        // are assigned below before the constructor returns.
        initSpinner(validationType);

        imageView = (ImageView) findViewById(R.id.cs_image);
        spinnerContainer = (LinearLayout) findViewById(R.id.cs_spinner_container);
    }

    private void initSpinner(String validationType) {
        int arrayType;
        // validationType must be non-null: a switch on a null String throws NullPointerException.
        switch (validationType){
            case TYPE_STATE:
                arrayType = 0;
                break;
            case TYPE_PAY_BASIS:
                arrayType = 1;
                break;
            case TYPE_TITLE:
                arrayType = 2;
                break;
            case TYPE_TITLE_KIWI:
                arrayType = 3;
                break;
            case TYPE_TAX_CODE:
                arrayType = 4;
                break;
            default:
                arrayType = -1;
        }
        switch (arrayType){
            case 0:
                adapter = ArrayAdapter.createFromResource(context, R.array.australian_states, R.layout.custom_spinner_layout);
                spinner.setAdapter(adapter);
                break;
            case 1:
                adapter = ArrayAdapter.createFromResource(context, R.array.pay_basis, R.layout.custom_spinner_layout);
                spinner.setAdapter(adapter);
                break;
            case 2:
                adapter = ArrayAdapter.createFromResource(context, R.array.titles, R.layout.custom_spinner_layout);
                spinner.setAdapter(adapter);
                break;
            case 3:
                adapter = ArrayAdapter.createFromResource(context, R.array.titles_kiwi, R.layout.custom_spinner_layout);
                spinner.setAdapter(adapter);
                break;
            case 4:
                adapter = ArrayAdapter.createFromResource(context, R.array.tax_codes, R.layout.custom_spinner_layout);
                spinner.setAdapter(adapter);
                break;
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // For example, payBasis at position 2 stores "2", while another type stores the
                // item's text.
                if (position !=0) {
                    isValid = true;
                    if (validationType.equals(TYPE_PAY_BASIS)) {
                        input = String.valueOf(position);
                    } else {
                        input = String.valueOf(spinner.getSelectedItem().toString());
                    }
                    showSuccess(SHOW_INDICATOR);
                } else if (position ==0 && flag) {
                    isValid = false;
                    input = String.valueOf(position);
                    showError(context.getResources().getString(R.string.sc_error_required));
                }
                // Runs on every callback, so the flag is set after the first one.
                saveToCache();
                flag = true;
            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                    // With nothing selected and an item id of 0, the field is marked invalid and
                    // the required error is shown.
                    if(spinner.getSelectedItemId() == 0){
                        isValid = false;
                        showError(context.getResources().getString(R.string.sc_error_required));
                        flag = true;
                }
            }
        });
    }


    public void setFlag(boolean flag) {
        // Resets the field to its fresh state: the flag is cleared, the field is marked invalid
        // and the icon is hidden; because flag is false, the next position-0 selection is silent
        // again.
        this.flag = false;
        isValid = false;
        showSuccess(HIDE_INDICATOR);
    }

    private void showError(String text) {
        // Shows the error text, a cross icon and a red border, then publishes an invalid FormInput
        // carrying the current input.
        errorText.setText(text);
        errorText.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));
        spinnerContainer.setBackgroundResource(R.drawable.border_red);

        // publish updated input
        RxBus.publish(RxBus.FORM_INPUT, new FormInput(false, input));
    }

    public void showSuccess(int visibility) {
        // Hides the error, shows the check icon and normal border, then publishes a valid
        // FormInput with the current input.
        errorText.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
        spinnerContainer.setBackgroundResource(R.drawable.border);

        if(visibility == HIDE_INDICATOR) {
            imageView.setVisibility(INVISIBLE);
        }

        // publish updated input
        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true, input));
    }

	public boolean isValid() {
		return isValid;
	}

    public String getText() {
        return input;
    }

    public void setSelectedText(String value){
        // A null value selects 0; adapter.getPosition returns -1 for a value not in the list,
        // which is also clamped to 0. Requires a loaded adapter.
        int position = 0;
        if (value != null) {
            position = adapter.getPosition(value);
        }
        if (position < 0) {
            position = 0;
        }
        setSelectedPosition(position);
    }

    public void setSelectedPosition(int position) {
        // Mirrors the listener, but at position 0 it clears validity without showing an error, and
        // it always publishes FormInput(true) without the input.
        spinner.setSelection(position);
        if (position !=0) {
            isValid = true;
            if (validationType.equals(TYPE_PAY_BASIS)) {
                input = String.valueOf(position);
            } else {
                input = String.valueOf(spinner.getSelectedItem().toString());
            }
            showSuccess(SHOW_INDICATOR);
        } else if (position ==0 && flag) {
            isValid = false;
            input = String.valueOf(position);
        }
        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
    }

    public int getPosition() {
        return spinner.getSelectedItemPosition();
    }

    //save details to Cache
    private void saveToCache(){
        // Publishes true on FORM_FOCUS_CHANGED after each selection callback.
        RxBus.publish(RxBus.FORM_FOCUS_CHANGED, true);
    }
}
