/*
 * Implements a date form field: a label, a tappable area that opens a DatePickerDialog preset to
 * the current day, a text view showing the chosen date as dd/MM/yyyy, and a check icon. Picking a
 * date writes the text, marks the widget valid and publishes on the RxBus FORM_INPUT and then
 * FORM_FOCUS_CHANGED. A TextWatcher on the date text reacts to every change, including setText
 * from outside, and shows or hides the icon by text length. isValid starts false and is set true
 * by a pick or a full-length text; no path here sets it back to false.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.rx.RxBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomDatePicker extends LinearLayout
{
    /**
     * Read by isValid() and saveToCache(); it becomes true in the pick listener and in
     * showSuccess(SHOW_INDICATOR).
     */
    private boolean isValid = false;

    /**
     * Kept for loading the border and icon drawables in showSuccess.
     */
    private Context context;

    private String label;
    private boolean required;
    private String validationType;

    private TextView labelText;
    private TextView dateText;
    private TextView errorText;
    private RelativeLayout layoutInput;
    private ImageView imageView;

    /**
     * Flags for showSuccess: SHOW_INDICATOR keeps the check icon visible and sets isValid, while
     * HIDE_INDICATOR makes it INVISIBLE, so it still takes layout space.
     */
    private static final int SHOW_INDICATOR = 1;
    private static final int HIDE_INDICATOR = 0;

    /**
     * Built once in initDatePickerDialog and reused on every tap of layoutInput.
     */
    private DatePickerDialog birthdayPickerDialog;

    public CustomDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        // The try/finally recycles the TypedArray even if reading an attribute throws.
        TypedArray typedAttrArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomDatePicker,
                0, 0);

        try
        {
            label = typedAttrArray.getString(R.styleable.CustomDatePicker_label);
            required = typedAttrArray.getBoolean(R.styleable.CustomDatePicker_required, false);
            validationType = typedAttrArray.getString(R.styleable.CustomDatePicker_validationType);
        }
        finally
        {
            typedAttrArray.recycle();
        }

        // Attaches the layout to this view, so the findViewById calls below must come after it.
        inflate(context, R.layout.custom_datepicker, this);
        labelText = findViewById(R.id.cdp_label);
        labelText.setText(label);

        dateText = findViewById(R.id.cdp_date_text);
        errorText = findViewById(R.id.cdp_error);
        layoutInput = findViewById(R.id.layout_input);
        imageView = findViewById(R.id.cdp_image);

        // Must run after the lookups above, because it adds listeners to layoutInput and dateText.
        initDatePickerDialog();
    }

    private void initDatePickerDialog()
    {
        // Only gives the dialog's initial year, month and day, which is the current date.
        final Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the formatted digits the same on every device locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        birthdayPickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) ->
        {
            // The month from the dialog is zero-based, like Calendar's, so month 2 with dayOfMonth
            // 5 formats as "05/03/" followed by the year.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, dayOfMonth);

            // Setting the text runs the TextWatcher first, which calls showSuccess, so each pick
            // publishes FORM_INPUT twice.
            dateText.setText(sdf.format(calendar1.getTime()));

            isValid = true;
            showSuccess(SHOW_INDICATOR);

            // Runs after isValid is set, so the FORM_FOCUS_CHANGED event is published.
            saveToCache();
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Any tap on the input area reopens the same dialog.
        layoutInput.setOnClickListener(view -> birthdayPickerDialog.show());

        dateText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // 10 is the length of a full dd/MM/yyyy date. Both branches call showSuccess, so
                // either one publishes FormInput(true) on FORM_INPUT.
                if (s.length() == 10)
                {
                    showSuccess(SHOW_INDICATOR);
                }
                else
                {
                    showSuccess(HIDE_INDICATOR);
                }
            }
        });
    }

    private void showError(String message)
    {
        errorText.setText(message);
        errorText.setVisibility(VISIBLE);
        layoutInput.setBackground(context.getResources().getDrawable(R.drawable.border_red));

        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(false));
    }

    /**
     * Sets the normal border and the check icon, then applies the indicator flag.
     */
    private void showSuccess(int indicator)
    {
        errorText.setVisibility(GONE);

        layoutInput.setBackground(context.getResources().getDrawable(R.drawable.border));

        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));

        if (indicator == HIDE_INDICATOR)
        {
            imageView.setVisibility(INVISIBLE);
        }
        else
        {
            isValid = true;
        }

        RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
    }

    /**
     * Returns an empty string until a date is picked or set.
     */
    public String getText()
    {
        return dateText.getText().toString();
    }

    /**
     * A null text is ignored.
     */
    public void setText(String text)
    {
        if (text != null)
        {
            // Keeps the first 10 characters, the dd/MM/yyyy length, so the TextWatcher always
            // shows the icon and sets isValid; text shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            dateText.setText(text.substring(0, 10));
        }
    }

    public boolean isValid()
    {
        return isValid;
    }

    /**
     * Publishes only when valid, so the value sent on FORM_FOCUS_CHANGED is always true.
     */
    private void saveToCache()
    {
        if (isValid())
        {
            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, isValid());
        }
    }
}
