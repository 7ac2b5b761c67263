package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionWebView;
import com.pelmevan.obm.obm_android.utils.ApiError;

public class ObmWebBrowser extends WebViewClient {
  /**
   * Set true when a page starts and false when it finishes, so the timer of a page still loading
   * after 10 seconds shows the timeout error.
   */
  boolean timeout = true;
  IActionWebView view;
  Handler handler = new Handler(Looper.myLooper());

  public ObmWebBrowser(IActionWebView view){
    this.view = view;
  }

  public ObmWebBrowser(){ }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // http and https links open in an external app and the WebView does not navigate. Other
    // schemes load in place.
    if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      view.getContext().startActivity(intent);
      return true;
    } else {
      view.loadUrl(url);
      return false;
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
     // Shows a timeout error if the page has not finished loading after 10 seconds
     timeout = true;
     Runnable task = () -> {
       if(timeout){
         LoadingView.hideLoading();
         if(this.view!=null) {
           this.view.displayErrorDialog(new ApiError(){{
             setException(view.getContext().getResources().getString(R.string.ERR_TIMEOUT_EXCEPTION));
             setError(view.getContext().getResources().getString(R.string.ERR_TIMEOUT_MESSAGE));
           }});
           this.view.onFinishRequest();
         }
       }
     };
     // Each page start replaces the timer of the page before with its own 10000 ms (10 s) timer,
     // so an earlier page's timer can't cut this one short.
     handler.removeCallbacksAndMessages(null);
     handler.postDelayed(task, 10000);
    // When a listener is attached, the superclass callback is skipped.
    if(this.view!=null){
      this.view.onStartRequest();
    }else {
      super.onPageStarted(view, url, favicon);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    timeout=false;
    LoadingView.hideLoading();
    if(this.view!=null){
      this.view.onFinishRequest();
    }else {
      super.onPageFinished(view, url);
    }
  }
}
