/*
 * Copies SignatureActivity's five bound views from a view tree into its fields, and clears them
 * again on unbind. The one-argument constructor searches the activity's whole window decor view.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    // Each lookup is by resource id and widget type. A missing view, or one of another class,
    // throws with the quoted field description in the message, so the layout must hold all five
    // ids.
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.layout_signature, "field 'signatureLayout'", RelativeLayout.class);
    target.infoNoSignature = Utils.findRequiredViewAsType(source, R.id.layout_info_no_signature, "field 'infoNoSignature'", LinearLayout.class);
    target.clearSignature = Utils.findRequiredViewAsType(source, R.id.clear_signature, "field 'clearSignature'", LinearLayout.class);
    target.signatureDate = Utils.findRequiredViewAsType(source, R.id.signature_date, "field 'signatureDate'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.signature_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means unbind can run only once, because a second call finds null and
    // throws.
    this.target = null;

    target.signatureLayout = null;
    target.infoNoSignature = null;
    target.clearSignature = null;
    target.signatureDate = null;
    target.btnSubmit = null;
  }
}
