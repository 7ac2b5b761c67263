/*
 * Implements a labelled Yes/No question with an optional info text and a check icon. Checking
 * either button marks the widget valid, records the answer in mChecked, shows the icon and
 * publishes FORM_INPUT and then FORM_FOCUS_CHANGED on the RxBus. setYesChecked sets both buttons
 * in code and so runs the same listeners. isValid starts false and no path here sets it back to
 * false.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.FormInput;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.utils.Helpers;

public class CustomRadioGroup extends LinearLayout
{
    private String label;
    private String info;

    private TextView labelText;
    private TextView infoText;
    private LinearLayout infoContainer;
    private ImageView imageView;
    private RadioButton radioYes;
    private RadioButton radioNo;

    /**
     * true means Yes. It is also false before any answer, so getChecked alone cannot tell No from
     * unanswered; check isValid as well.
     */
    private boolean mChecked;

    private boolean isValid = false;

    public CustomRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomRadioGroup,
                0, 0);

        try
        {
            label = a.getString(R.styleable.CustomRadioGroup_label);
            info = a.getString(R.styleable.CustomRadioGroup_info);
        }
        finally
        {
            a.recycle();
        }

        inflate(context, R.layout.custom_radiogroup, this);

        labelText = findViewById(R.id.cr_label);
        labelText.setText(label);

        // infoText is looked up only in this branch and infoContainer only in the else branch, so
        // one of the two stays null. LinkMovementMethod makes links in the info text clickable.
        if (!Helpers.isStringNullOrEmpty(info))
        {
            infoText = findViewById(R.id.cr_info);
            infoText.setText(info);
            infoText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            infoContainer = findViewById(R.id.cr_info_layout_container);
            infoContainer.setVisibility(GONE);
        }

        imageView = findViewById(R.id.cr_image);

        radioYes = findViewById(R.id.cr_radio_yes);
        radioYes.setOnCheckedChangeListener((compoundButton, b) ->
        {
            // Only becoming checked is handled; the button being unchecked does nothing.
            if (b)
            {
                isValid = true;

                mChecked = true;

                imageView.setVisibility(VISIBLE);
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));

                // Runs after isValid is set, so FORM_FOCUS_CHANGED is published.
                saveToCache();
            }
        });

        radioNo = findViewById(R.id.cr_radio_no);
        radioNo.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b)
            {
                isValid = true;

                mChecked = false;

                imageView.setVisibility(VISIBLE);
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));

                saveToCache();
            }
        });
    }

    public boolean getChecked()
    {
        return mChecked;
    }

    /**
     * null leaves both buttons unchanged. Checking a button fires its listener, which publishes
     * FORM_INPUT and FORM_FOCUS_CHANGED.
     */
    public void setYesChecked(Boolean isYes)
    {
        if (isYes != null)
        {
            // Set before the buttons change, so the listeners' saveToCache calls see a valid
            // widget. For example, false unchecks Yes and checks No, whose listener sets mChecked
            // to false.
            isValid = true;

            radioYes.setChecked(isYes);
            radioNo.setChecked(!isYes);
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
