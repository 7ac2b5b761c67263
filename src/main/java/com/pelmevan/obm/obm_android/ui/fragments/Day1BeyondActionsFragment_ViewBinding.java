/*
 * Binds a Day1BeyondActionsFragment to its inflated layout. The constructor looks up each view by
 * id in the source tree and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward taps on the notes-and-support row to toggleExpandableLayout and taps on
 * the proceed button to collapseExpandableLayout. unbind undoes this by nulling every field it set
 * and detaching both listeners. unbind can run only once per binding, because a second call finds
 * target already null and throws IllegalStateException.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevan.obm.obm_android.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class Day1BeyondActionsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private Day1BeyondActionsFragment target;

  /**
   * Keeps the notes-and-support row so unbind can remove its click listener after the fragment's
   * fields are cleared.
   */
  private View view2131362223;

  /**
   * Keeps the proceed button so unbind can remove its click listener.
   */
  private View view2131361861;

  @UiThread
  public Day1BeyondActionsFragment_ViewBinding(final Day1BeyondActionsFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing from the source tree or the
    // view is not of the given class. The description string names the field in that error.
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_content_none, "field 'mTextDescription'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_actions, "field 'mWebView'", WebView.class);
    target.mLayoutWebView = Utils.findRequiredViewAsType(source, R.id.layout_webview, "field 'mLayoutWebView'", RelativeLayout.class);
    target.mExpLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'mExpLayout'", ExpandableLayout.class);
    target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_notes_and_support, "field 'mTextHeader'", TextView.class);
    target.mTextPara1 = Utils.findRequiredViewAsType(source, R.id.text_item_p1, "field 'mTextPara1'", TextView.class);
    target.mTextPara2 = Utils.findRequiredViewAsType(source, R.id.text_item_p2, "field 'mTextPara2'", TextView.class);
    // Looked up once as a plain View because the row is both a field and a click source; castView
    // then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.layout_notes_and_support, "field 'mLayoutNotesSupport' and method 'toggleExpandableLayout'");
    target.mLayoutNotesSupport = Utils.castView(view, R.id.layout_notes_and_support, "field 'mLayoutNotesSupport'", RelativeLayout.class);
    view2131362223 = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, so a
    // quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleExpandableLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_proceed, "field 'mButtonCollapse' and method 'collapseExpandableLayout'");
    target.mButtonCollapse = Utils.castView(view, R.id.button_proceed, "field 'mButtonCollapse'", Button.class);
    view2131361861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseExpandableLayout();
      }
    });
    target.mImageToggle = Utils.findRequiredViewAsType(source, R.id.image_toggle, "field 'mImageToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Day1BeyondActionsFragment target = this.target;
    // A second unbind fails here instead of writing to fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDescription = null;
    target.mWebView = null;
    target.mLayoutWebView = null;
    target.mExpLayout = null;
    target.mTextHeader = null;
    target.mTextPara1 = null;
    target.mTextPara2 = null;
    target.mLayoutNotesSupport = null;
    target.mButtonCollapse = null;
    target.mImageToggle = null;

    // Detaching the listeners drops the views' references to the fragment, which each anonymous
    // listener holds through the captured target.
    view2131362223.setOnClickListener(null);
    view2131362223 = null;
    view2131361861.setOnClickListener(null);
    view2131361861 = null;
  }
}
