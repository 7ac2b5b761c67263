/*
 * Connects ForgotPasswordFormFragment's four view fields to its inflated layout. It forwards
 * debounced taps on the reset button to resetPasswordClick along with the tapped view. unbind
 * clears those fields and removes the button's listener, and it throws IllegalStateException if
 * the binding was already cleared.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class ForgotPasswordFormFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFormFragment target;

  /**
   * Kept so unbind can detach the reset button's listener after the fragment's fields are nulled.
   */
  private View view2131361856;

  @UiThread
  public ForgotPasswordFormFragment_ViewBinding(final ForgotPasswordFormFragment target,
      View source) {
    this.target = target;

    View view;
    target.text_error_email = Utils.findRequiredViewAsType(source, R.id.text_lt_error, "field 'text_error_email'", TextView.class);
    target.edit_text_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'edit_text_email'", EditText.class);
    target.text_email_link = Utils.findRequiredViewAsType(source, R.id.text_tsl_p1_p2, "field 'text_email_link'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_password_reset, "field 'button_reset' and method 'resetPasswordClick'");
    target.button_reset = Utils.castView(view, R.id.button_password_reset, "field 'button_reset'", Button.class);
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because resetPasswordClick uses its window token to hide
        // the keyboard.
        target.resetPasswordClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFormFragment target = this.target;
    // A second unbind fails here rather than writing to fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_error_email = null;
    target.edit_text_email = null;
    target.text_email_link = null;
    target.button_reset = null;

    view2131361856.setOnClickListener(null);
    view2131361856 = null;
  }
}
