/*
 * Connects an AboutActivity to its views. The constructor finds btn_tnc, text_about_version and
 * btn_whatsNew under a source view, fills the activity's fields, and attaches debouncing click
 * listeners that call clickTnc and clickWhatsNew. unbind undoes this once, clearing the fields and
 * both listeners.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131361851;

  private View view2131361853;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the source, so the ids are searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout without
    // btn_tnc fails here.
    view = Utils.findRequiredView(source, R.id.btn_tnc, "field 'btnTnc' and method 'clickTnc'");
    target.btnTnc = Utils.castView(view, R.id.btn_tnc, "field 'btnTnc'", Button.class);
    // Kept so that unbind can remove this listener later.
    view2131361851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTnc();
      }
    });
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.text_about_version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_whatsNew, "method 'clickWhatsNew'");
    view2131361853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWhatsNew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTnc = null;
    target.mVersion = null;

    view2131361851.setOnClickListener(null);
    view2131361851 = null;
    view2131361853.setOnClickListener(null);
    view2131361853 = null;
  }
}
