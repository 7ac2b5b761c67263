package com.pelmevan.obm.obm_android.models;

/**
 * Published on the RxBus when a form field changes; valid tells whether its input is valid.
 */
public class FormInput {

    private final boolean valid;
    private final String input;

    public FormInput(boolean valid) {
        this(valid, null);
    }

    public FormInput(boolean valid, String input) {
        this.valid = valid;
        this.input = input;
    }
}
