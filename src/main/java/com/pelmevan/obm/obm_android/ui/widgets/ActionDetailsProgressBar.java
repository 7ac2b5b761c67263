/*
 * Shows a progress strip with one arrow and one coloured box per step, count of each. The
 * constructor loads colours and arrow drawables, then inflates the layout whose two containers
 * initArrows and initBoxes fill, so inflation must come first. Boxes start gray. Callers mark
 * boxes by index as completed or not, show one arrow at a time, and reset the boxes.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevan.obm.obm_android.R;

import java.util.ArrayList;
import java.util.List;

public class ActionDetailsProgressBar extends LinearLayout {

    private ImageView box = null;
    private ImageView arrow = null;
    private List<ImageView> arrows = null;
    private List<ImageView> boxes = null;
    private int gray;
    private int darkGray;
    private int green;
    /**
     * Number of steps, fixed at construction; it bounds every index check.
     */
    private int count;
    private Drawable grayArrow = null;
    private Drawable greenArrow = null;

    public ActionDetailsProgressBar(Context context, @Nullable AttributeSet attrs, int count) {
        super(context, attrs);
        this.count = count;
        this.gray = context.getResources().getColor(R.color.defaultGray);
        this.darkGray = context.getResources().getColor(R.color.jeanGray);
        this.green = context.getResources().getColor(R.color.greenApple);
        this.grayArrow = context.getResources().getDrawable(R.drawable.icon_arrow_down_gray);
        this.greenArrow = context.getResources().getDrawable(R.drawable.icon_arrow_down);

        inflate(context, R.layout.progress_bar_action_details, this);
        initArrows(context, this.count);
        initBoxes(context, this.count);
    }

    private void initBoxes(Context context, int count) {
        LinearLayout boxLayout = findViewById(R.id.progress_bar_boxes_container);
        // A weightSum of count with weight 1 per box gives each box 1/count of the width.
        boxLayout.setWeightSum(count);

        float density = context.getResources().getDisplayMetrics().density;
        // Converts 10dp to pixels; for example, density 2.0 gives boxes 20px tall with 4px margins
        // from the 2dp below.
        int size = (int)(10*density);
        LayoutParams boxParams = new LayoutParams(0, size);
        boxParams.weight = 1.0f;

        int px2dp = (int)(2*density);
        boxParams.setMargins(px2dp, px2dp, px2dp, px2dp);

        boxes = new ArrayList<>();

        // Boxes are added to the list and the container in the same order, so list index i is the
        // i-th box on screen.
        for(int i = 0; i < count; i++){
            box = new ImageView(context);
            box.setLayoutParams(boxParams);
            box.setContentDescription(context.getResources().getString(R.string.empty));
            box.setBackgroundColor(gray);
            box.setVisibility(View.VISIBLE);

            boxes.add(box);
            boxLayout.addView(box);
        }
    }

    private void initArrows(Context context, int count) {
        LinearLayout arrowLayout = findViewById(R.id.progress_bar_arrows_container);
        arrowLayout.setWeightSum(count);

        LayoutParams arrowParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.weight = 1.0f;
        arrowParams.gravity = Gravity.CENTER;

        float density = context.getResources().getDisplayMetrics().density;
        // 10dp margin on each side of every arrow.
        int dp10 = (int) (10*density);
        arrowParams.leftMargin = dp10;
        arrowParams.rightMargin = dp10;

        arrows = new ArrayList<>();

        for(int i = 0; i < count; i++){
            arrow = new ImageView(context);
            arrow.setContentDescription(context.getResources().getString(R.string.empty));
            arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_down));
            arrow.setLayoutParams(arrowParams);
            // INVISIBLE rather than GONE keeps each arrow's space, so arrows stay lined up with
            // their columns.
            arrow.setVisibility(View.INVISIBLE);

            arrows.add(arrow);
            arrowLayout.addView(arrow);
        }
    }

    /**
     * Shows at most one arrow, after hiding all of them: green when complete, gray otherwise. An
     * out-of-range index does nothing, not even hiding.
     */
    public void setArrowVisible(boolean complete, int index){
        if(index >= 0 && index < count){
            hideAllArrows();
            arrows.get(index).setVisibility(View.VISIBLE);
            if(complete)
                arrows.get(index).setImageDrawable(greenArrow);
            else
                arrows.get(index).setImageDrawable(grayArrow);
        }
    }

    public void hideAllArrows() {
        for(int i = 0; i < count; i++)
            arrows.get(i).setVisibility(View.INVISIBLE);
    }

    /**
     * Here count is the box index, separate from this.count; green marks complete and dark gray
     * not complete, and an out-of-range index is ignored.
     */
    public void setBoxCompleted(boolean complete, int count) {
        if(count >= 0 && count < this.count){
            if(complete)
                boxes.get(count).setBackgroundColor(green);
            else
                boxes.get(count).setBackgroundColor(darkGray);
        }
    }

    /**
     * Back to the initial gray for every box.
     */
    public void resetBoxes() {
        for(int i = 0; i < count; i++)
            boxes.get(i).setBackgroundColor(gray);
    }
}
