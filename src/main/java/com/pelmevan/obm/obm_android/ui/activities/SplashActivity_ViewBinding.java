/*
 * Fills SplashActivity's five ButterKnife-annotated views from a view tree and nulls them on
 * unbind. appToolBar is not among them and stays as onCreate set it. The one-argument constructor
 * searches the whole window decor view.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each id must exist with the stated widget type, otherwise the lookup throws and names the
    // field in quotes.
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textView_title'", TextView.class);
    target.textView_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textView_version'", TextView.class);
    target.textView_main = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'textView_main'", TextView.class);
    target.button_action = Utils.findRequiredViewAsType(source, R.id.button_new_version, "field 'button_action'", Button.class);
    target.relativeLayout_imageHolder = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'relativeLayout_imageHolder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the activity is not otherwise touched.
    target.textView_title = null;
    target.textView_version = null;
    target.textView_main = null;
    target.button_action = null;
    target.relativeLayout_imageHolder = null;
  }
}
