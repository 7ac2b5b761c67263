/*
 * Shows a small draggable handle at one edge of a PDFView that tracks and controls the scroll
 * position, and implements the PDF library's ScrollHandle interface. setupLayout must run first:
 * it attaches the handle to the PDFView and stores the reference that every later call reads. The
 * PDFView pushes a 0..1 position into setScroll, which shows the handle and places it through
 * setPosition and calculateMiddle. Dragging runs the other way, turning the handle's place back
 * into an offset for the PDFView. A single Handler carries the delayed hide, which hideDelayed
 * schedules and which setScroll and touch-down cancel.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.Util;

/**
 * Component to show current position and navigate in PDF file
 */
public class CustomScrollHandle extends RelativeLayout implements ScrollHandle{

    private static final int DEFAULT_TEXT_SIZE = 0;
    protected Context context;
    protected TextView textView;
    /**
     * Handle position as a fraction of the PDFView length, multiplied by the handle's own length
     * in pixels; setPosition subtracts it, and dragging divides it by the handle length to get the
     * offset sent to the PDFView.
     */
    private float relativeHandlerMiddle = 0f;
    private Handler handler = new Handler();
    private PDFView pdfView;
    /**
     * Gap between the finger and the handle's leading edge, taken at touch-down and kept for the
     * whole drag.
     */
    private float currentPos;
    /**
     * In vertical mode the handle is 5 dp wide and 20 dp tall, and horizontal mode swaps the two,
     * so HANDLE_SHORT is its length along the scroll axis in both modes.
     */
    private static final int HANDLE_LONG = 5;
    private static final int HANDLE_SHORT = 20;
    private boolean inverted;

    public CustomScrollHandle(Context context, boolean inverted) {
        super(context);
        this.context = context;
        this.inverted = inverted;
        textView = new TextView(context);
        // Starts invisible; setScroll makes it visible the first time the PDFView reports a
        // position.
        setVisibility(INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(DEFAULT_TEXT_SIZE);
    }

    public CustomScrollHandle(Context context) {
        this(context, false);
    }

    /**
     * Vertical swipe pins the handle to the right edge, or the left when inverted; horizontal
     * swipe pins it to the bottom, or the top when inverted.
     */
    public void setupLayout(PDFView pdfView) {

        int align, width = HANDLE_LONG, height = HANDLE_SHORT;
        Drawable background;

        if (pdfView.isSwipeVertical()) {
            if (inverted) {
                align = ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.custom_scroll_handle);
            } else {
                align = ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.custom_scroll_handle);
            }
        } else {
            height = HANDLE_LONG;
            width = HANDLE_SHORT;
            if (inverted) {
                align = ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.custom_scroll_handle);
            } else {
                align = ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.custom_scroll_handle);
            }
        }

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        LayoutParams lp = new LayoutParams(
                Util.getDP(context, width),
                Util.getDP(context, height)
        );
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvlp.addRule(CENTER_IN_PARENT, TRUE);

        lp.addRule(align);
        pdfView.addView(this, lp);

        this.pdfView = pdfView;
    }

    public void destroyLayout() {
        pdfView.removeView(this);
    }

    /**
     * While the handle is already showing, the pending hide is removed so it stays up during the
     * scroll; for example, a vertical PDFView 2000 px tall with position 0.5 calls
     * setPosition(1000).
     */
    @Override
    public void setScroll(float position) {
        if (!shown()) {
            show();
        }
        else {
            handler.removeCallbacks(hidePageScrollerRunnable);
        }
        setPosition((pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth()) * position);
    }

    /**
     * Ignores NaN or infinite positions; otherwise it subtracts the middle and clamps to the range
     * 0 to the view length minus 20 dp. At density 3 (60 px) and length 2000, a value of 1990
     * becomes 1940.
     */
    private void setPosition(float pos) {
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }
        float pdfViewSize = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        pos -= relativeHandlerMiddle;

        if (pos < 0) {
            pos = 0;
        } else if (pos > pdfViewSize - Util.getDP(context, HANDLE_SHORT)) {
            pos = pdfViewSize - Util.getDP(context, HANDLE_SHORT);
        }

        if (pdfView.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }

        calculateMiddle();
        invalidate();
    }

    /**
     * Adds the old middle back to recover the requested position, divides by the PDFView length
     * and scales by the handle length; for example, y 485, old middle 15, length 2000 and handle
     * 60 px give (500/2000)*60 = 15.
     */
    private void calculateMiddle() {
        float pos, viewSize, pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            pos = getY();
            viewSize = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            pos = getX();
            viewSize = getWidth();
            pdfViewSize = pdfView.getWidth();
        }
        relativeHandlerMiddle = ((pos + relativeHandlerMiddle) / pdfViewSize) * viewSize;
    }

    @Override
    public void hideDelayed() {
        // Hides the handle 1000 ms later unless a scroll or touch-down removes the runnable first.
        handler.postDelayed(hidePageScrollerRunnable, 1000);
    }

    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        // Skips setText when the current text already equals the new page string.
        if (!textView.getText().equals(text)) {
            textView.setText(text);
        }
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private boolean isPDFViewReady() {
        // Dragging is handled only when a PDFView is attached, it has pages, and the document does
        // not fit the view; otherwise the default touch handling runs.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isPDFViewReady()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops any fling and cancels the pending hide so the handle stays put under the
                // finger.
                pdfView.stopFling();
                handler.removeCallbacks(hidePageScrollerRunnable);
                if (pdfView.isSwipeVertical()) {
                    currentPos = event.getRawY() - getY();
                } else {
                    currentPos = event.getRawX() - getX();
                }
                // falls through to move the handle
            case MotionEvent.ACTION_MOVE:
                // Adding relativeHandlerMiddle cancels the subtraction inside setPosition, so the
                // leading edge lands at the raw coordinate minus currentPos; the new middle
                // divided by the handle length gives the 0..1 offset.
                if (pdfView.isSwipeVertical()) {
                    setPosition(event.getRawY() - currentPos + relativeHandlerMiddle);
                    pdfView.setPositionOffset(relativeHandlerMiddle / (float) getHeight(), false);
                } else {
                    setPosition(event.getRawX() - currentPos + relativeHandlerMiddle);
                    pdfView.setPositionOffset(relativeHandlerMiddle / (float) getWidth(), false);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting or cancelling the touch starts the one-second hide.
                hideDelayed();
                return true;
        }

        return super.onTouchEvent(event);
    }
}
