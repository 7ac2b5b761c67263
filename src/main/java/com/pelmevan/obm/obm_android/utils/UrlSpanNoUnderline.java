/*
 * Keeps URLSpan's link colour and click handling, but turns the underline off after the parent has
 * set up the paint.
 */
package com.pelmevan.obm.obm_android.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URL span drawn without an underline.
 */
public class UrlSpanNoUnderline extends URLSpan {
    public UrlSpanNoUnderline(String url) { super(url); }
    @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
