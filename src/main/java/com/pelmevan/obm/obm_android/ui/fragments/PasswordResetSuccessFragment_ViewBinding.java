/*
 * Binds the single FAQ link TextView of PasswordResetSuccessFragment by id and clears it in
 * unbind, which throws IllegalStateException on a second call.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class PasswordResetSuccessFragment_ViewBinding implements Unbinder {
  private PasswordResetSuccessFragment target;

  @UiThread
  public PasswordResetSuccessFragment_ViewBinding(PasswordResetSuccessFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks text_tsl_p3 or that view is not a TextView.
    target.text_email_link = Utils.findRequiredViewAsType(source, R.id.text_tsl_p3, "field 'text_email_link'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_email_link = null;
  }
}
