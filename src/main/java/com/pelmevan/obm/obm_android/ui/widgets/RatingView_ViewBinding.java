/*
 * Fills RatingView's button list by looking up the five rating ids in the given view, in order
 * from rating_1 to rating_5. That order gives each button its index and so its rating value.
 * ButterKnife.bind finds this class by the target's class name plus _ViewBinding.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

public class RatingView_ViewBinding implements Unbinder {
  private RatingView target;

  @UiThread
  public RatingView_ViewBinding(RatingView target) {
    this(target, target);
  }

  @UiThread
  public RatingView_ViewBinding(RatingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not a ToggleButton.
    target.ratingButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rating_1, "field 'ratingButtons'", ToggleButton.class),
        Utils.findRequiredViewAsType(source, R.id.rating_2, "field 'ratingButtons'", ToggleButton.class),
        Utils.findRequiredViewAsType(source, R.id.rating_3, "field 'ratingButtons'", ToggleButton.class),
        Utils.findRequiredViewAsType(source, R.id.rating_4, "field 'ratingButtons'", ToggleButton.class),
        Utils.findRequiredViewAsType(source, R.id.rating_5, "field 'ratingButtons'", ToggleButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingView target = this.target;
    // A second unbind() throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingButtons = null;
  }
}
