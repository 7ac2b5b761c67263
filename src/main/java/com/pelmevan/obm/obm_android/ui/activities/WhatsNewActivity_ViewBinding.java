/*
 * Binds the what's-new dialog's container and two text views to the activity's fields and sends
 * Done taps to onBtnDoneClick. The Done button has no field in the activity, so this binding keeps
 * the button itself and uses it in unbind to detach the listener. unbind clears the fields and
 * throws if it is called a second time.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class WhatsNewActivity_ViewBinding implements Unbinder {
  private WhatsNewActivity target;

  private View btnDoneView;

  @UiThread
  public WhatsNewActivity_ViewBinding(WhatsNewActivity target) {
    // Uses the decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhatsNewActivity_ViewBinding(final WhatsNewActivity target, View source) {
    this.target = target;

    View view;
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.whats_new_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.whats_new_text_version, "field 'mVersionText'", TextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.whats_new_content, "field 'mContentText'", TextView.class);
    // The description names only the method because this view is looked up for its click alone.
    view = Utils.findRequiredView(source, R.id.whats_new_btn_done, "method 'onBtnDoneClick'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mVersionText = null;
    target.mContentText = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
