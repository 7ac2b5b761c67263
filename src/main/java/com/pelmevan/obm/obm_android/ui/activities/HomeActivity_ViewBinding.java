/*
 * Connects HomeActivity's bound fields and click handlers to the views in the given source view,
 * and later undoes that connection. The constructor looks up each required view by id and assigns
 * the nine view fields. It wires four clickable views to HomeActivity's onClick methods and loads
 * the placeholder drawable. unbind clears the fields and listeners and may succeed only once.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks it to detect a second call.
   */
  private HomeActivity target;

  /**
   * The four click-target views are kept so unbind can detach their listeners.
   */
  private View view2131362039;

  private View view2131362031;

  private View view2131362029;

  private View view2131362041;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the activity's whole window; the two-argument constructor instead searches
    // whichever view is passed in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted description names the field in that error.
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.home_username, "field 'userFullName'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.home_position, "field 'position'", TextView.class);
    target.whatsNextContent = Utils.findRequiredViewAsType(source, R.id.home_whats_next_content, "field 'whatsNextContent'", TextView.class);
    target.startOnboardingLabel = Utils.findRequiredViewAsType(source, R.id.home_start_on_boarding_label, "field 'startOnboardingLabel'", TextView.class);
    target.startDateValue = Utils.findRequiredViewAsType(source, R.id.home_start_date_value, "field 'startDateValue'", TextView.class);
    target.startDateDetail = Utils.findRequiredViewAsType(source, R.id.home_start_date_detail, "field 'startDateDetail'", TextView.class);
    target.iv_headshot = Utils.findRequiredViewAsType(source, R.id.home_head_shot, "field 'iv_headshot'", ImageView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.home_start_date, "field 'startDate'", RelativeLayout.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_headshot_container, "field 'layoutContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_start_on_boarding, "method 'onClickOnboarding'");
    view2131362039 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding one to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOnboarding(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_get_in_touch, "method 'onClickGetInTouch'");
    view2131362031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGetInTouch(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_faq, "method 'onClickFaq'");
    view2131362029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFaq(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_system_and_support, "method 'onClickSystemSupport'");
    view2131362041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSystemSupport(clicked);
      }
    });
    // Loaded with the source view's context through ContextCompat, which handles resource lookup
    // across API levels.
    target.drawable = ContextCompat.getDrawable(source.getContext(), R.drawable.user_placeholder);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbinding.
    target.userFullName = null;
    target.position = null;
    target.whatsNextContent = null;
    target.startOnboardingLabel = null;
    target.startDateValue = null;
    target.startDateDetail = null;
    target.iv_headshot = null;
    target.startDate = null;
    target.layoutContainer = null;

    // Each listener captures target, so it is removed before the stored view reference is dropped.
    view2131362039.setOnClickListener(null);
    view2131362039 = null;
    view2131362031.setOnClickListener(null);
    view2131362031 = null;
    view2131362029.setOnClickListener(null);
    view2131362029 = null;
    view2131362041.setOnClickListener(null);
    view2131362041 = null;
  }
}
