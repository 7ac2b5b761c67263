/*
 * Wires the terms-and-conditions screen's views to fields of its activity and sends accept-button
 * taps to onButtonClicked. The constructor looks up each view by id under the source view, and the
 * lookup helpers fail if a view is missing or has the wrong type. It keeps its own reference to
 * the button so that unbind can detach the listener after the activity's fields are cleared.
 * unbind may run only once per binding.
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
import com.github.barteksc.pdfviewer.PDFView;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  private View btnAcceptView;

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    // The one-argument form searches the window's decor view, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(final TermsAndConditionsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onButtonClicked'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
    // The button is kept here as well as in the activity field because unbind nulls the field
    // before it removes the listener.
    btnAcceptView = view;
    // The debouncing listener lets rapid repeated taps reach onButtonClicked once rather than
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    target.appName = Utils.findRequiredViewAsType(source, R.id.tnc_app_name, "field 'appName'", TextView.class);
    target.tnc = Utils.findRequiredViewAsType(source, R.id.tnc_terms_and_condition, "field 'tnc'", TextView.class);
    target.reminder = Utils.findRequiredViewAsType(source, R.id.tnc_reminder, "field 'reminder'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.tncPdf, "field 'pdfView'", PDFView.class);
    target.textView_newTnc = Utils.findRequiredViewAsType(source, R.id.tnc_new_message, "field 'textView_newTnc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    // The first call nulls target, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.appName = null;
    target.tnc = null;
    target.reminder = null;
    target.pdfView = null;
    target.textView_newTnc = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}
