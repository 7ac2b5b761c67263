/*
 * Base for action screens that show web links in a WebView, and it expects a subclass to assign
 * webView and webLinks. Each onResume reloads the page and installs fresh web and chrome clients,
 * with images and JavaScript enabled. loadWebLinks always starts from the first link.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.webkit.WebView;

import com.pelmevan.obm.obm_android.models.user.Content;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionWebView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmWebBrowser;
import com.pelmevan.obm.obm_android.ui.widgets.ObmWebChromeClient;

import java.util.List;

public class ActionWebViewFragment extends ActionFragment implements IActionWebView {

    public WebView webView;
    public ObmWebChromeClient obmWebChromeClient;
    public int webLinkIndex;
    public List<Content> webLinks;

    @Override
    public void onResume() {
        super.onResume();
        // The reload is issued before this resume's new clients are attached.
        webView.reload();
        webView.setWebViewClient(new ObmWebBrowser(this));
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        obmWebChromeClient = new ObmWebChromeClient(webView, getActivity());
        webView.setWebChromeClient(obmWebChromeClient);
    }

    @Override
    public void loadWebLinks(){
        // The index is reset, so each call starts again at the first link, and an empty list makes
        // get throw.
        webLinkIndex = 0;
        webView.loadUrl(webLinks.get(webLinkIndex).getLink());
    }

    @Override
    public String getActionWebViewTypeId() {
        // Both type getters return null here.
        return null;
    }

    @Override
    public String getActionWebViewType() {
        return null;
    }
}
