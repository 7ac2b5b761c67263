/*
 * Shows the corporate induction pages in a WebView and lets the user step through them with
 * previous and next buttons. onResume first reads whether the action is already "Completed". It
 * then either asks the presenter for the links or parses them from the cache entry
 * VIEW_CORPORATE_INDUCTION_LINKS into webLinks. Each click moves webLinkIndex, relabels the
 * buttons and loads the page at the new index. Stepping past the last page either reports the
 * action as completed through the presenter or, if it was already completed, calls clickNext.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.user.Content;
import com.pelmevan.obm.obm_android.ui.base.MvpWebViewFragment;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ViewCorporateInductionFragmentPresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ViewCorporateInductionFragment extends MvpWebViewFragment<ViewCorporateInductionFragmentPresenter> {

    @BindView(R.id.webview_ci)
    WebView actionWebView;
    @BindView(R.id.cud_button_prev)
    Button btnPrev;
    @BindView(R.id.cud_button_next)
    Button btnNext;
    /**
     * Set on every onResume from the action's status. When true, the last page's button stays a
     * plain next button and stepping past it calls clickNext instead of sending a completion.
     */
    boolean isConfirmed;

    /**
     * Steps back one page. The next button always returns to the plain next label. The previous
     * button is hidden once the index reaches 0 or below, so the first page offers no way further
     * back.
     */
    @OnClick(R.id.cud_button_prev)
    public void onPrevClick(View v) {
        if(webLinks == null)
            return;

        --webLinkIndex;
        btnNext.setText(getResources().getString(R.string.text_next_btn));

        if(webLinkIndex <= 0)
            btnPrev.setVisibility(View.GONE);

        webView.loadUrl(webLinks.get(webLinkIndex).getLink());
    }

    /**
     * Traced with 3 links from index 0: a click to 1 gets the next label and loads page 1. A click
     * to 2 gets the confirm label (unless already confirmed) and loads page 2. A click to 3 sends
     * a "Completed" user action if unconfirmed, or calls clickNext if confirmed, and loads no
     * page.
     */
    @OnClick(R.id.cud_button_next)
    public void onNextClick(View v) {
        if(webLinks == null)
            return ;

        ++webLinkIndex;
        btnPrev.setVisibility(View.VISIBLE);

        if(webLinkIndex == webLinks.size() - 1 && !isConfirmed)
            btnNext.setText(getResources().getString(R.string.text_confirm_btn));
        else
            btnNext.setText(getResources().getString(R.string.text_next_btn));

        // Each branch returns before loadUrl, because index webLinks.size() has no page to load.
        if(webLinkIndex > webLinks.size() - 1 && !isConfirmed) {
            presenter.markAsComplete(createUserAction("Completed"));
            return ;
        } else if(webLinkIndex == webLinks.size() && isConfirmed) {
            clickNext();
            return ;
        }

        webView.loadUrl(webLinks.get(webLinkIndex).getLink());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_day_three_details, container, false);
        ButterKnife.bind(this, view);
        // The base class field webView is what the click handlers load pages into. It is pointed
        // at the bound WebView only after ButterKnife.bind has filled actionWebView.
        webView = actionWebView;
        return view;
    }

    private void init() {
        // Only the exact status string "Completed" counts as confirmed. For a confirmed action the
        // next button is restyled white on black.
        isConfirmed = getCurrentActionStatus().equals("Completed");

        if(isConfirmed) {
            btnNext.setTextColor(getResources().getColor(R.color.white));
            btnNext.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        init();
        // A missing or empty cache entry means the links are not stored yet, so the presenter is
        // asked for them by type. Otherwise they are parsed straight from the cache.
        if(Helpers.isStringNullOrEmpty(CacheEditor.getEntry("VIEW_CORPORATE_INDUCTION_LINKS")))
            presenter.getWebLinks(getActionWebViewType());
        else
            loadWebLinks();
    }

    @Override
    public void loadWebLinks() {
        Gson gson = new Gson();
        // The TypeToken keeps the List<Content> element type that erasure would drop, so Gson
        // builds Content objects for each entry.
        Type type = new TypeToken<List<Content>>(){}.getType();
        webLinks = gson.fromJson(CacheEditor.getEntry("VIEW_CORPORATE_INDUCTION_LINKS"), type);
        // Each load starts on the first page: the next label is reset and the previous button is
        // hidden. The base loadWebLinks runs only after webLinks is set.
        btnNext.setText(getResources().getString(R.string.text_next_btn));
        btnPrev.setVisibility(View.GONE);
        super.loadWebLinks();
    }

    @Override
    protected ViewCorporateInductionFragmentPresenter createPresenter() {
        return new ViewCorporateInductionFragmentPresenter(this);
    }

    @Override
    public String getActionWebViewType() {
        // Type sent to the presenter when the links must be fetched.
        return "CORPORATE_INDUCTION";
    }

    @Override
    public String getActionWebViewTypeId() {
        return "61";
    }

    @Override
    public int getCurrentActionId() {
        return C.VIEW_CORPORATE_INDUCTION_ID;
    }
}
