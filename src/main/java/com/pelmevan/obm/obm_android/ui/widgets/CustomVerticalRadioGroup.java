/*
 * Presents a labelled vertical group of three radio buttons, with optional info text whose links
 * can be clicked. Checking a button records its index (0, 1 or 2) in choice and shows only that
 * button's image. It also publishes a valid FormInput and a FORM_FOCUS_CHANGED event on RxBus.
 * setYesChecked restores a stored choice by checking the matching button, which runs the same
 * listener.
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

public class    CustomVerticalRadioGroup extends LinearLayout {

    private String label;
    private String info;
    private TextView labelText;
    private TextView infoText;
    private ImageView imageView;
    private ImageView imageView2;
    private ImageView imageView3;
    private RadioButton radioC;
    private RadioButton radioC2;
    private RadioButton radioC3;
    private boolean isValid = false;
    /**
     * Null until a button is checked, then 0, 1 or 2 for the first, second or third button.
     */
    private Integer choice;
    private LinearLayout infoContainer;

    public CustomVerticalRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomRadioGroup,
                0, 0);

        try {
            label = a.getString(R.styleable.CustomRadioGroup_label);
            info = a.getString(R.styleable.CustomRadioGroup_info);
        } finally {
            a.recycle();
        }

        inflate(context, R.layout.custom_vertical_radiogroup, this);
        labelText = (TextView) findViewById(R.id.cr_label);
        labelText.setText(label);

        // Info text is shown with clickable links; when it is null or empty, the whole info
        // container is hidden.
        if(!Helpers.isStringNullOrEmpty(info)) {
            infoText = (TextView) findViewById(R.id.cr_info);
            infoText.setText(info);
            infoText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            infoContainer = (LinearLayout) findViewById(R.id.cr_info_layout_container);
            infoContainer.setVisibility(GONE);
        }

        imageView = (ImageView) findViewById(R.id.cr_image);
        radioC = (RadioButton) findViewById(R.id.cr_radio_c);
        // The listener reads imageView2 and imageView3 when it runs, and they are assigned further
        // down, so it must not fire before the constructor finishes.
        radioC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the newly checked button acts; the unchecked event of the previous button is
            // ignored.
            if (isChecked){
                isValid = true;
                choice = 0;

                imageView.setVisibility(VISIBLE);
                imageView2.setVisibility(GONE);
                imageView3.setVisibility(GONE);

                // publish updated input
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
                saveToCache();
            }
        });

        imageView2 = (ImageView) findViewById(R.id.cr_image2);
        radioC2 = (RadioButton) findViewById(R.id.cr_radio_c2);
        radioC2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                isValid = true;
                choice = 1;

                imageView2.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                imageView3.setVisibility(GONE);

                // publish updated input
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
                saveToCache();
            }
        });

        imageView3 = (ImageView) findViewById(R.id.cr_image3);
        radioC3 = (RadioButton) findViewById(R.id.cr_radio_c3);
        radioC3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                isValid = true;
                choice = 2;

                imageView3.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                imageView2.setVisibility(GONE);

                // publish updated input
                RxBus.publish(RxBus.FORM_INPUT, new FormInput(true));
                saveToCache();
            }
        });
    }

    public Integer getChecked() {
        return choice;
    }

    public void setYesChecked(Integer choice) {

        // A null choice leaves the state as it is; any non-null value sets isValid, but only 0, 1
        // and 2 check a button. If a button's state changes, its listener publishes the events.
        if (choice != null) {
            isValid = true;

            switch (choice){
                case 0:
                    radioC.setChecked(true);
                    break;
                case 1:
                    radioC2.setChecked(true);
                    break;
                case 2:
                    radioC3.setChecked(true);
            }
        }
    }

    public boolean isValid() {
        return isValid;
    }

    //save details to Cache
    private void saveToCache(){
        // Publishes FORM_FOCUS_CHANGED only once a choice has made the field valid.
        if(isValid()){
            RxBus.publish(RxBus.FORM_FOCUS_CHANGED, isValid());
        }
    }
}
