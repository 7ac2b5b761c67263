/*
 * Connects the views of an ActionDetailsActivity layout to the activity's fields and handlers
 * through ButterKnife's Unbinder contract, and undoes that in unbind(). The one-argument
 * constructor hands the window's decor view to the two-argument one. That constructor resolves
 * each required view, casts it where a field is typed, and attaches debouncing click listeners or
 * a focus listener that call back into the activity. The three view fields keep the views that
 * carry listeners so unbind() can detach them. unbind() works once, because it clears target.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class ActionDetailsActivity_ViewBinding implements Unbinder {
  private ActionDetailsActivity target;

  private View view2131361818;

  private View view2131361819;

  private View view2131362210;

  @UiThread
  public ActionDetailsActivity_ViewBinding(ActionDetailsActivity target) {
    // The lookup root is the whole window hierarchy, so the activity's layout must already be set
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionDetailsActivity_ViewBinding(final ActionDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // text only feeds that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_cud_main_form, "field 'scrollView'", ScrollView.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.customViewContainer, "field 'customViewContainer'", FrameLayout.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_progress_bar, "field 'progressBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_prev, "field 'actionPrev' and method 'onClickActionPrev'");
    target.actionPrev = Utils.castView(view, R.id.action_prev, "field 'actionPrev'", TextView.class);
    // The view is kept so unbind() can remove its click listener later.
    view2131361818 = view;
    // The debouncing listener drops repeated clicks in quick succession, so onClickActionPrev runs
    // once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionPrev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_skip, "field 'actionSkip' and method 'onClickActionSkip'");
    target.actionSkip = Utils.castView(view, R.id.action_skip, "field 'actionSkip'", TextView.class);
    view2131361819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionSkip(p0);
      }
    });
    // Only a listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.layout_activity_details_master, "method 'onContainerFocus'");
    view2131362210 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the focus flag reaches the activity; the view argument is dropped.
        target.onContainerFocus(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionDetailsActivity target = this.target;
    // A second unbind() call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.customViewContainer = null;
    target.progressBarLayout = null;
    target.actionPrev = null;
    target.actionSkip = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view2131361818.setOnClickListener(null);
    view2131361818 = null;
    view2131361819.setOnClickListener(null);
    view2131361819 = null;
    view2131362210.setOnFocusChangeListener(null);
    view2131362210 = null;
  }
}
