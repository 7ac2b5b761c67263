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
   * Starts true and is only ever set to false, in onPageFinished. After the first finished page,
   * every pending or later timer does nothing.
   */
  boolean timeout = true;
  IActionWebView view;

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
     // Each page start posts its own 10000 ms (10 s) timer on the calling thread's looper; none
     // are removed.
     new Handler(Looper.myLooper()).postDelayed(task, 10000);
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
