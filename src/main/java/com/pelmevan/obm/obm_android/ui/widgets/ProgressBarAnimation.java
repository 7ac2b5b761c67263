/*
 * Animates a ProgressBar from one value to another as a view Animation. Separately, it counts a
 * TextView up or down as a percentage.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressBarAnimation extends Animation {
  private ProgressBar progressBar;
  private float from;
  private float to;

  public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
    super();
    this.progressBar = progressBar;
    this.from = from;
    this.to = to;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    super.applyTransformation(interpolatedTime, t);
    // The value moves linearly between the two ends: from 20 to 80 at interpolatedTime 0.5 gives
    // 50. The int cast drops fractions, so 49.9 shows as 49.
    float value = from + (to - from) * interpolatedTime;
    progressBar.setProgress((int) value);
  }

  /**
   * Uses no fields of this animation. The text shows each whole value followed by a percent sign,
   * such as "45%".
   */
  public void animateTextView(int initialValue, int finalValue, final TextView  textview, int duration) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
    valueAnimator.setDuration(duration);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        textview.setText(animation.getAnimatedValue().toString()+"%");
      }
    });
    valueAnimator.start();
  }
}
