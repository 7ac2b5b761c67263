/*
 * Shows five toggle buttons as a rating choice and keeps the value as 1 to 5, or 0 when none is
 * picked. ButterKnife binds the buttons into ratingButtons in order. Each click handler rewrites
 * the checked and selected states of the buttons, updates rating, then notifies the listener,
 * which reads the value back with getRating(). After a click at most one button stays checked, so
 * the state is a single pick rather than a filled row.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;

import java.util.List;

public class RatingView extends LinearLayout {

  public interface RatingChangedListener {
    void onRatingChanged();
  }

  @BindViews({R.id.rating_1, R.id.rating_2, R.id.rating_3, R.id.rating_4, R.id.rating_5}) List<ToggleButton>
      ratingButtons;
  private RatingChangedListener ratingChangedListener;
  private int rating=0;

  public RatingView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.rating, this);
    ButterKnife.bind(this);
    for (int i = 0; i < ratingButtons.size(); i++) {
      // The lambda captures this copy of i, so each handler keeps its own index.
      final int buttonIndex = i;
      // A ToggleButton flips its checked state before its click listener runs, so isChecked()
      // below gives the state after the click.
      ratingButtons.get(i).setOnClickListener(v -> {
        // DISABLE has an empty body, so this pass changes no button.
        ButterKnife.apply(ratingButtons, DISABLE);
        // Clicking the checked button unchecks it and sets the rating to 0. Clicking any other
        // button checks it, and the rating becomes its index plus one: the third button (index 2)
        // gives 3.
        if (!ratingButtons.get(buttonIndex).isChecked()) {

          toggleRatings(buttonIndex);
          ratingButtons.get(buttonIndex).setChecked(false);
          rating=0;
        } else {
          toggleRatings(buttonIndex);
          ratingButtons.get(buttonIndex).setChecked(true);
          rating=buttonIndex+1;
        }

        // Called on every click, including one that clears the rating to 0.
        if (ratingChangedListener != null) {
          ratingChangedListener.onRatingChanged();
        }
      });
    }
  }

  public void setRatingChangedListener(RatingChangedListener ratingChangedListener) {
    this.ratingChangedListener = ratingChangedListener;
  }

  static final ButterKnife.Action<ToggleButton> DISABLE = (view, index) -> {
  };

  private void updateImagesState(int fromPosition) {

    for (int i = fromPosition; i >= 0; i--) {
      ratingButtons.get(i).setChecked(true);
    }
  }

  public int getRating(){
    return rating;
  }

  /**
   * For positions 0 to 4, marks that button selected and clears both checked and selected on the
   * four others, leaving its own checked state to the caller. Any other position clears all five
   * buttons.
   */
  private void toggleRatings(int position){
    switch(position){
      case 0:
        ratingButtons.get(0).setSelected(true);
        ratingButtons.get(1).setChecked(false);
        ratingButtons.get(1).setSelected(false);
        ratingButtons.get(2).setChecked(false);
        ratingButtons.get(2).setSelected(false);
        ratingButtons.get(3).setChecked(false);
        ratingButtons.get(3).setSelected(false);
        ratingButtons.get(4).setChecked(false);
        ratingButtons.get(4).setSelected(false);
        break;
      case 1:
        ratingButtons.get(1).setSelected(true);
        ratingButtons.get(2).setChecked(false);
        ratingButtons.get(2).setSelected(false);
        ratingButtons.get(3).setChecked(false);
        ratingButtons.get(3).setSelected(false);
        ratingButtons.get(4).setChecked(false);
        ratingButtons.get(4).setSelected(false);
        ratingButtons.get(0).setChecked(false);
        ratingButtons.get(0).setSelected(false);
        break;
      case 2:
        ratingButtons.get(2).setSelected(true);
        ratingButtons.get(3).setChecked(false);
        ratingButtons.get(3).setSelected(false);
        ratingButtons.get(4).setChecked(false);
        ratingButtons.get(4).setSelected(false);
        ratingButtons.get(0).setChecked(false);
        ratingButtons.get(0).setSelected(false);
        ratingButtons.get(1).setChecked(false);
        ratingButtons.get(1).setSelected(false);
        break;
      case 3:
        ratingButtons.get(3).setSelected(true);
        ratingButtons.get(4).setChecked(false);
        ratingButtons.get(4).setSelected(false);
        ratingButtons.get(0).setChecked(false);
        ratingButtons.get(0).setSelected(false);
        ratingButtons.get(1).setChecked(false);
        ratingButtons.get(1).setSelected(false);
        ratingButtons.get(2).setChecked(false);
        ratingButtons.get(2).setSelected(false);
        break;
      case 4:
        ratingButtons.get(4).setSelected(true);
        ratingButtons.get(0).setChecked(false);
        ratingButtons.get(0).setSelected(false);
        ratingButtons.get(1).setChecked(false);
        ratingButtons.get(1).setSelected(false);
        ratingButtons.get(2).setChecked(false);
        ratingButtons.get(2).setSelected(false);
        ratingButtons.get(3).setChecked(false);
        ratingButtons.get(3).setSelected(false);
        break;
      default:
        ratingButtons.get(0).setChecked(false);
        ratingButtons.get(0).setSelected(false);
        ratingButtons.get(1).setChecked(false);
        ratingButtons.get(1).setSelected(false);
        ratingButtons.get(2).setChecked(false);
        ratingButtons.get(2).setSelected(false);
        ratingButtons.get(3).setChecked(false);
        ratingButtons.get(3).setSelected(false);
        ratingButtons.get(4).setChecked(false);
        ratingButtons.get(4).setSelected(false);
        break;
    }
  }
}
