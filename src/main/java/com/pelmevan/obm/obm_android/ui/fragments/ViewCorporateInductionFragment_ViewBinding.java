/*
 * Connects ViewCorporateInductionFragment to its layout through ButterKnife. The constructor looks
 * up the WebView and both buttons, stores them in the fragment's fields and routes button clicks
 * to onPrevClick and onNextClick. unbind undoes all of this and may run only once.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class ViewCorporateInductionFragment_ViewBinding implements Unbinder {
  private ViewCorporateInductionFragment target;

  /**
   * Held so unbind can detach the listener from the previous button.
   */
  private View view2131296333;

  /**
   * Held so unbind can detach the listener from the next button.
   */
  private View view2131296332;

  @UiThread
  public ViewCorporateInductionFragment_ViewBinding(final ViewCorporateInductionFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws with the named field when the layout lacks that id, so a missing
    // view fails at bind time rather than as a later null.
    target.actionWebView = Utils.findRequiredViewAsType(source, R.id.webview_ci, "field 'actionWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.cud_button_prev, "field 'btnPrev' and method 'onPrevClick'");
    target.btnPrev = Utils.castView(view, R.id.cud_button_prev, "field 'btnPrev'", Button.class);
    view2131296333 = view;
    // The debouncing listener ignores a click that arrives before the last one has been handled,
    // so a fast double tap does not step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cud_button_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.cud_button_next, "field 'btnNext'", Button.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCorporateInductionFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners breaks the references between the view tree and the
    // fragment.
    target.actionWebView = null;
    target.btnPrev = null;
    target.btnNext = null;

    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
  }
}
