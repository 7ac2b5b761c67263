/*
 * Binds ViewANZInductionFragment's web view and its Prev and Next buttons, and sends each button's
 * debounced clicks to onPrevClick or onNextClick along with the clicked view. unbind clears the
 * fields and listeners and throws if it is called a second time.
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

public class ViewANZInductionFragment_ViewBinding implements Unbinder {
  private ViewANZInductionFragment target;

  /**
   * This field and the next keep the button views that got listeners, so unbind can remove those
   * listeners.
   */
  private View view2131361913;

  private View view2131361911;

  /**
   * target is final because the anonymous listeners capture it. Each lookup throws if the layout
   * lacks the id or the view has the wrong type.
   */
  @UiThread
  public ViewANZInductionFragment_ViewBinding(final ViewANZInductionFragment target, View source) {
    this.target = target;

    View view;
    target.actionWebView = Utils.findRequiredViewAsType(source, R.id.webview_ci, "field 'actionWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.cud_button_prev, "field 'btnPrev' and method 'onPrevClick'");
    target.btnPrev = Utils.castView(view, R.id.cud_button_prev, "field 'btnPrev'", Button.class);
    view2131361913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cud_button_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.cud_button_next, "field 'btnNext'", Button.class);
    view2131361911 = view;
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
    ViewANZInductionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind throw.
    this.target = null;

    target.actionWebView = null;
    target.btnPrev = null;
    target.btnNext = null;

    view2131361913.setOnClickListener(null);
    view2131361913 = null;
    view2131361911.setOnClickListener(null);
    view2131361911 = null;
  }
}
