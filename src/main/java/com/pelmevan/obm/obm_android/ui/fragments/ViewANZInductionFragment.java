/*
 * Shows a series of induction web pages one at a time in a WebView. Prev and Next buttons move
 * webLinkIndex through webLinks, both inherited from MvpWebViewFragment. onResume first reads
 * whether the action is already completed, then gets the link list either from the cache through
 * loadWebLinks or by asking the presenter to fetch it. Pressing Next past the last page marks the
 * action complete through the presenter if it was not yet completed, or calls clickNext if it was.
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
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.ui.base.MvpWebViewFragment;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.ViewANZInductionFragmentPresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ViewANZInductionFragment extends MvpWebViewFragment<ViewANZInductionFragmentPresenter> {

  boolean isConfirmed;

  @BindView(R.id.webview_ci)
  WebView actionWebView;

  @BindView(R.id.cud_button_prev)
  Button btnPrev;

  @BindView(R.id.cud_button_next)
  Button btnNext;

  /**
   * Steps back one page and always restores the Next label, since the Confirm label belongs only
   * on the last page. Prev is hidden once the first link (index 0) is reached.
   */
  @OnClick(R.id.cud_button_prev)
  public void onPrevClick(View v) {
    if (webLinks == null) return;
    webLinkIndex--;

    btnNext.setText(getResources().getString(R.string.text_next_btn));

    if (webLinkIndex <= 0) {
      btnPrev.setVisibility(View.GONE);
    }

    webView.loadUrl(webLinks.get(webLinkIndex).getLink());
  }

  @OnClick(R.id.cud_button_next)
  public void onNextClick(View v) {
    if (webLinks == null) return;
    webLinkIndex++;

    btnPrev.setVisibility(View.VISIBLE);

    // Worked case with three links, not yet confirmed: index 1 shows Next and index 2, the last,
    // shows Confirm. Pressing again makes index 3, which is past the end, so the action is marked
    // complete instead of loading a page. When already confirmed the label stays Next, and index 3
    // equals size, so clickNext is called.
    if (webLinkIndex == webLinks.size() - 1 && !isConfirmed) {
      btnNext.setText(getResources().getString(R.string.text_confirm_btn));
    } else {
      btnNext.setText(getResources().getString(R.string.text_next_btn));
    }

    if (webLinkIndex > webLinks.size() - 1 && !isConfirmed) {
      // Mark complete
      UserActions userActions = new UserActions(appUser.getId(), getCurrentActionId(), "Completed");
      presenter.markAsComplete(userActions);
    } else if (webLinkIndex == webLinks.size() && isConfirmed) {
      clickNext();
    } else {
      webView.loadUrl(webLinks.get(webLinkIndex).getLink());
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pre_day_four_details, container, false);
    ButterKnife.bind(this, rootView);
    // webView is the field this class loads URLs into, so it must point at the bound view and can
    // only be set after ButterKnife.bind has run.
    webView = actionWebView;
    return rootView;
  }

  private void init() {
    if (getCurrentAction() != null) {
      // An action counts as confirmed only when its user action status is exactly "Completed"; a
      // confirmed action gets a white-on-black Next button.
      isConfirmed = getCurrentAction().getUserAction().getStatus().equals("Completed");
      if (isConfirmed) {
        btnNext.setTextColor(getResources().getColor(R.color.white));
        btnNext.setBackgroundColor(getResources().getColor(R.color.black));
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // init runs before the links load, so isConfirmed is set before the first Next press chooses
    // between the Confirm and Next labels. The link list then comes from the
    // VIEW_ANZ_INDUCTION_LINKS cache entry when it holds text, or from the presenter when the
    // entry is null or empty.
    init();

    // Get the web links for this action, from the cache if present
    if (Helpers.isStringNullOrEmpty(CacheEditor.getEntry("VIEW_ANZ_INDUCTION_LINKS")))
      presenter.getWebLinks(getActionWebViewType());
    else {
      loadWebLinks();
    }


  }

  @Override
  public void loadWebLinks() {
    Gson gson = new Gson();
    // The anonymous TypeToken subclass keeps the List<Content> element type, which a plain
    // List.class would lose, so Gson builds Content objects from the cached JSON.
    Type type = new TypeToken<List<Content>>() {
    }.getType();
    webLinks = gson.fromJson(CacheEditor.getEntry("VIEW_ANZ_INDUCTION_LINKS"), type);

    // The buttons are reset to the first-page state, with the Next label and Prev hidden, before
    // super.loadWebLinks runs.
    btnNext.setText(getResources().getString(R.string.text_next_btn));
    btnPrev.setVisibility(View.GONE);
    super.loadWebLinks();
  }

  @Override
  protected ViewANZInductionFragmentPresenter createPresenter() {
    return new ViewANZInductionFragmentPresenter(this);
  }

  @Override
  public String getActionWebViewType() {
    return "INDUCTION";
  }

  @Override
  public String getActionWebViewTypeId() {
    return "61";
  }

  @Override
  public int getCurrentActionId() {
    return C.VIEW_ANZ_INDUCTION_ID;
  }
}
