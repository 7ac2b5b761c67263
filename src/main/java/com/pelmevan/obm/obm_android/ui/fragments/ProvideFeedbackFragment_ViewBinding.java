/*
 * Wires ProvideFeedbackFragment to an inflated layout by assigning its view fields and attaching
 * listeners. Both EditTexts get a TextWatcher that calls onEditTextChanged. The submit and back
 * buttons get debouncing click listeners that call submitFeedback and clickBackToActions. The
 * views and watchers are kept in fields so that unbind can detach exactly those listeners and null
 * the fragment's fields. Lookups use findRequiredView, which throws if an id is missing from the
 * layout.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.widgets.RatingView;

public class ProvideFeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks this binding as already released.
   */
  private ProvideFeedbackFragment target;

  /**
   * Each view is stored with its own watcher so that unbind can remove that exact listener
   * instance.
   */
  private View view2131362293;
  private TextWatcher view2131362293TextWatcher;
  private View view2131362294;
  private TextWatcher view2131362294TextWatcher;
  private View view2131361847;
  private View view2131361846;

  @UiThread
  public ProvideFeedbackFragment_ViewBinding(final ProvideFeedbackFragment target, View source) {
    this.target = target;

    target.postContent = Utils.findRequiredViewAsType(source, R.id.pf_layout_pre, "field 'postContent'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.pf_layout_main, "field 'mainContent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pf_edit_addtl_feedback, "field 'editAdditionalFeedback' and method 'onEditTextChanged'");
    target.editAdditionalFeedback = Utils.castView(view, R.id.pf_edit_addtl_feedback, "field 'editAdditionalFeedback'", EditText.class);
    view2131362293 = view;
    // Only onTextChanged forwards to the fragment, so validation runs on every text edit; the
    // other two callbacks do nothing.
    view2131362293TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362293TextWatcher);
    view = Utils.findRequiredView(source, R.id.pf_edit_experience, "field 'editExperience' and method 'onEditTextChanged'");
    target.editExperience = Utils.castView(view, R.id.pf_edit_experience, "field 'editExperience'", EditText.class);
    view2131362294 = view;
    view2131362294TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362294TextWatcher);
    target.clarityRating = Utils.findRequiredViewAsType(source, R.id.pf_rating_clarity, "field 'clarityRating'", RatingView.class);
    target.generalRating = Utils.findRequiredViewAsType(source, R.id.pf_rating_general, "field 'generalRating'", RatingView.class);
    target.easeRating = Utils.findRequiredViewAsType(source, R.id.pf_rating_ease, "field 'easeRating'", RatingView.class);
    // A single lookup serves both the field assignment and the click wiring for the submit button.
    view = Utils.findRequiredView(source, R.id.btn_pf_submit, "field 'btnSubmitFeedback' and method 'submitFeedback'");
    target.btnSubmitFeedback = Utils.castView(view, R.id.btn_pf_submit, "field 'btnSubmitFeedback'", Button.class);
    view2131361847 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not call
    // submitFeedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback();
      }
    });
    // The back button is not a fragment field; it is kept here only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_pf_back_to_action, "method 'clickBackToActions'");
    view2131361846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackToActions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvideFeedbackFragment target = this.target;
    // A second unbind call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields, such as validateFields, would throw
    // NullPointerException.
    target.postContent = null;
    target.mainContent = null;
    target.editAdditionalFeedback = null;
    target.editExperience = null;
    target.clarityRating = null;
    target.generalRating = null;
    target.easeRating = null;
    target.btnSubmitFeedback = null;

    ((TextView) view2131362293).removeTextChangedListener(view2131362293TextWatcher);
    // Watchers are removed from their views before the references are dropped, so the views stop
    // calling into the fragment.
    view2131362293TextWatcher = null;
    view2131362293 = null;
    ((TextView) view2131362294).removeTextChangedListener(view2131362294TextWatcher);
    view2131362294TextWatcher = null;
    view2131362294 = null;
    // Clearing the click listeners stops taps from reaching the released fragment.
    view2131361847.setOnClickListener(null);
    view2131361847 = null;
    view2131361846.setOnClickListener(null);
    view2131361846 = null;
  }
}
