/*
 * Handles full-screen content from a WebView. The view the page provides is moved into the
 * activity's container, and the WebView and toolbar stay hidden until full screen ends. Only one
 * such view is held at a time, in mCustomView, and onHideCustomView() undoes the steps
 * onShowCustomView() took.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;

public class ObmWebChromeClient extends WebChromeClient {
  WebView webview;
  ActionDetailsActivity activity;
  FrameLayout customViewContainer;
  private View mCustomView;
  private CustomViewCallback customViewCallback;

  public ObmWebChromeClient(WebView webview, FragmentActivity activity){
    this.webview = webview;
    // The activity passed in must be an ActionDetailsActivity, since both the cast and the
    // container lookup depend on it.
    this.activity = (ActionDetailsActivity) activity;
    this.customViewContainer = this.activity.getCustomViewContainer();
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    onShowCustomView(view, callback);
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    // A second request while a view is showing is refused at once by telling its callback the view
    // is hidden.
    if (mCustomView != null) {
      callback.onCustomViewHidden();
      return;
    }

    mCustomView = view;
    webview.setVisibility(View.GONE);
    customViewContainer.setVisibility(View.VISIBLE);
    customViewContainer.addView(view);
    customViewCallback = callback;
    activity.showToolbar(false);
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();

    if (mCustomView == null) {
      return;
    }

    webview.setVisibility(View.VISIBLE);
    customViewContainer.setVisibility(View.GONE);
    mCustomView.setVisibility(View.GONE);
    customViewContainer.removeView(mCustomView);
    // Tells the WebView the full-screen view is gone. Clearing mCustomView afterwards lets a later
    // request through.
    customViewCallback.onCustomViewHidden();
    mCustomView = null;
    activity.showToolbar(true);
  }
}
