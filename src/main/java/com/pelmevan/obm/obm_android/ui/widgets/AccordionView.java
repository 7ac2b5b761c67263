/*
 * Builds a collapsible section from the accordion layout: a title button over a content panel,
 * configured from XML attributes. Tapping the button flips the collapsed state through
 * setCollapsed, which swaps the button's drawable and shows or hides the divider and the panel.
 * The tap then notifies an optional AccordionListener. Children added after construction go into
 * the content panel, so content declared inside this view in XML ends up in the collapsible part.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevan.obm.obm_android.R;

public class AccordionView extends LinearLayout {

    private static final String LOG_TAG = "ROMAINE";

    private Button topButton;
    private View divider;
    private LinearLayout contentView;
    /**
     * drawablePosition value that puts the icon on the left; any other value puts it on the right.
     */
    private static final int DRAWABLE_LEFT = 0;
    /**
     * Set at the end of the constructor; the click listener reads it only on a tap, which comes
     * after construction.
     */
    private final AccordionView _view;

    public interface AccordionListener {
        void onAccordionExpand(View accordionView);

        void onAccordionCollapse(View accordionView);
    }

    private AccordionListener accordionListener;
    private boolean isCollapsed = true;
    private int drawablePos = DRAWABLE_LEFT;
    private int collapsedDrawable = 0;
    private int expandedDrawable = 0;
    private String titleText = "";

    public AccordionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Log.v(LOG_TAG, "AccordionView(context, attrs)");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation adds the layout's views while contentView is still null, so addView passes
        // them to this LinearLayout itself.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.accordion, this);
        contentView = (LinearLayout) root.findViewById(R.id.accordion_content);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AccordionView, 0, 0);
        try {
            // Drawables default to 0 (none), and the view starts collapsed unless the XML says
            // otherwise.
            drawablePos = a.getInteger(R.styleable.AccordionView_drawablePosition, DRAWABLE_LEFT);
            collapsedDrawable = a.getResourceId(R.styleable.AccordionView_collapsedDrawable, 0);
            expandedDrawable = a.getResourceId(R.styleable.AccordionView_expandedDrawable, 0);
            isCollapsed = a.getBoolean(R.styleable.AccordionView_isCollapsed, true);
            // getString gives null when the attribute is not set.
            titleText = a.getString(R.styleable.AccordionView_titleText);
        } finally {
            a.recycle();
        }

        topButton = (Button) findViewById(R.id.accordion_btn);
        topButton.setText(titleText);
        topButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        divider = findViewById(R.id.accordion_divider);

        if (drawablePos == DRAWABLE_LEFT)
            topButton.setCompoundDrawablesWithIntrinsicBounds(collapsedDrawable, 0, 0, 0);
        else
            topButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapsedDrawable, 0);
        // Applies the start state from XML to the drawable, divider and panel.
        setCollapsed(isCollapsed);
        topButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the callback sees the new
                // isCollapsed value.
                setCollapsed(!isCollapsed);
                if (accordionListener != null)
                    if (!isCollapsed) {
                        accordionListener.onAccordionExpand(_view);
                    } else {
                        accordionListener.onAccordionCollapse(_view);
                    }
            }
        });
        _view = this;
    }

    /**
     * Also callable from outside; both branches put the drawable on the side chosen by
     * drawablePos, and a resource id of 0 means no drawable.
     */
    public void setCollapsed(boolean isCollapsed) {
        if (isCollapsed) {
            if (drawablePos == DRAWABLE_LEFT)
                topButton.setCompoundDrawablesWithIntrinsicBounds(collapsedDrawable, 0, 0, 0);
            else
                topButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapsedDrawable, 0);
            divider.setVisibility(VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            if (drawablePos == DRAWABLE_LEFT)
                topButton.setCompoundDrawablesWithIntrinsicBounds(expandedDrawable, 0, 0, 0);
            else
                topButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandedDrawable, 0);
            divider.setVisibility(View.GONE);
            contentView.setVisibility(VISIBLE);
        }
        // Stored last; the click handler reads it to decide the next toggle.
        this.isCollapsed = isCollapsed;
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams viewGroup) {
        Log.v(LOG_TAG,"addView(mView, index, viewGroup) " + view.toString());
        // contentView is null only during the constructor's inflate; after that every added child
        // goes into the content panel.
        if (contentView == null) {
            super.addView(view, index, viewGroup);
        } else {
            contentView.addView(view, index, viewGroup);
        }
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    public void setAccordionListener(AccordionListener accordionListener) {
        this.accordionListener = accordionListener;
    }
}
