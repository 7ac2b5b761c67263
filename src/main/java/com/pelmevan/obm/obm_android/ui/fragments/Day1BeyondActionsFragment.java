/*
 * Shows day-one notes, a support web page and linked help text once the cached user's start date
 * is reached, and a message naming the start date before then. onCreateView inflates the layout
 * and binds the annotated fields with ButterKnife, then init reads the user from CacheEditor and
 * configures the views. On or after the start date it loads the web page, turns two string
 * resources into linked text, and restores the expanded or collapsed state from the "Notes and
 * Support" cache entry. The toggle icon, the web view and the header always change together with
 * the expandable section. The presenter callbacks publish on RxBus.
 */
package com.pelmevan.obm.obm_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.ui.base.MvpFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.presenters.Day1BeyondActionsFragmentPresenter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.obm_android.utils.ScreenState;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.cachapa.expandablelayout.ExpandableLayout;

public class Day1BeyondActionsFragment extends MvpFragment<Day1BeyondActionsFragmentPresenter>
  implements IActionsListFragmentView {

  private static final String TAG = Day1BeyondActionsFragment.class.getName();

  /**
   * Set by init from CacheEditor's "app_user" entry.
   */
  User appUser;
  String userJson;

  /**
   * These fields are filled by ButterKnife.bind in onCreateView and are null before that.
   */
  @BindView(R.id.button_proceed)
  Button mButtonCollapse;
  @BindView(R.id.webview_actions)
  WebView mWebView;
  @BindView(R.id.text_content_none)
  TextView mTextDescription;
  @BindView(R.id.text_notes_and_support)
  TextView mTextHeader;
  @BindView(R.id.image_toggle)
  ImageView mImageToggle;
  @BindView(R.id.text_item_p1)
  TextView mTextPara1;
  @BindView(R.id.text_item_p2)
  TextView mTextPara2;
  @BindView(R.id.layout_notes_and_support)
  RelativeLayout mLayoutNotesSupport;
  @BindView(R.id.layout_webview)
  RelativeLayout mLayoutWebView;
  @BindView(R.id.expandable_layout)
  ExpandableLayout mExpLayout;

  @Override
  protected Day1BeyondActionsFragmentPresenter createPresenter() {
    return new Day1BeyondActionsFragmentPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_actions_list2,
      container, false);

    // Binding must come before init, which reads and changes these views.
    ButterKnife.bind(this, view);

    init();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void init() {
    userJson = CacheEditor.getEntry("app_user");
    appUser = new Gson().fromJson(userJson, User.class);

    // Same test as in the action list: the current instant, time included, equals or follows the
    // start date.
    if (new Date().equals(appUser.getStartDate()) || new Date().after(appUser.getStartDate())) {
      // Show notes and resources
      mLayoutNotesSupport.setVisibility(View.VISIBLE);

      // A WebViewClient keeps ordinary navigation inside this WebView. Supporting multiple windows
      // is what lets links that ask for a new window reach onCreateWindow below.
      mWebView.setWebViewClient(new WebViewClient());
      mWebView.getSettings().setLoadsImagesAutomatically(true);
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.getSettings().setSupportMultipleWindows(true);
      mWebView.loadUrl("https://portal.example/onboarding/mobile/redirect.html");

      // Open links that request a new window in an external app
      mWebView.setWebChromeClient(new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
          // The hit-test extra is the URL of the link under the last touch, null when that touch
          // was on no link. Returning false creates no window, and resultMsg is never sent.
          WebView.HitTestResult result = view.getHitTestResult();
          String data = result.getExtra();
          if (data == null) return false;
          // startActivity throws ActivityNotFoundException if no installed app handles the parsed
          // URI.
          Context context = view.getContext();
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
          context.startActivity(browserIntent);
          return false;
        }
      });

      // This text view carries only the before-start message, so it is hidden here.
      mTextDescription.setVisibility(View.GONE);

      // Rewriting happens only when the resource contains the URL; otherwise mTextPara1 keeps the
      // layout's text. Newlines become <br /> because Html.fromHtml folds plain newlines into
      // spaces. The anchor makes the URL a link, underlines are stripped, and LinkMovementMethod
      // makes the link respond to taps.
      String description = this.getContext().getResources().getString(R.string.day1_beyond_p1);
      if (description.contains("https://portal.example/onboarding")) {
        // Link added to text
        description = description.replaceAll("\\n", "<br />");
        description = description
          .replace("https://portal.example/onboarding",
            "<a href=\"https://portal.example/onboarding\"><span>https://portal.example/onboarding</span></a>");
        mTextPara1.setText(Html.fromHtml(description));
        Helpers.stripUnderlines(mTextPara1);
        mTextPara1.setMovementMethod(LinkMovementMethod.getInstance());
      }

      description = this.getContext().getResources().getString(R.string.day1_beyond_p2);
      // Replaces the team name with a mailto link whose subject is set to Query. Unlike the first
      // paragraph, newlines here are not converted to <br />.
      if (description.contains("Example Corp Onboarding Webmaster")) {
        // Link added to text
        description = description.replace("Example Corp Onboarding Webmaster",
          "<a href=\"mailto:onboarding-team@portal.example?Subject=Query\"><span>Example Corp OnBoarding Webmaster</span></a>");
        mTextPara2.setText(Html.fromHtml(description));
        Helpers.stripUnderlines(mTextPara2);
        mTextPara2.setMovementMethod(LinkMovementMethod.getInstance());
      }

      // "true" restores the collapsed state, showing the web view and header. "false", null or
      // empty restores the expanded state below. Any other value leaves the views as inflated.
      if (CacheEditor.getEntry("Notes and Support").equals("true")) {
        // Collapse layout and show notes and support
        mImageToggle.setBackgroundResource(R.mipmap.ic_expand_foreground);
        mLayoutWebView.setVisibility(View.VISIBLE);
        mTextHeader.setVisibility(View.VISIBLE);
        mExpLayout.collapse();
      }

      if (CacheEditor.getEntry("Notes and Support").equals("false") || (Helpers.isStringNullOrEmpty(CacheEditor.getEntry("Notes and Support")))) {
        // Expand layout and hide notes and support
        mImageToggle.setBackgroundResource(R.mipmap.ic_collapse_foreground);
        mLayoutWebView.setVisibility(View.GONE);
        mTextHeader.setVisibility(View.GONE);
        mExpLayout.expand();
      }
    } else {
      // Before the start date, both sections are hidden and only the unavailable message is shown.
      mLayoutNotesSupport.setVisibility(View.GONE);
      mExpLayout.setVisibility(View.GONE);

      String date1;
      // The pattern "dd MMMM yyyy" gives a two-digit day, the full month name in the default
      // locale and a four-digit year. The message reads p1, a space, the date, a comma and a
      // space, then p2.
      SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
      date1 = formatter.format(appUser.getStartDate());
      mTextDescription.setText(
        getResources().getString(R.string.actions_unavailable_p1)
          + " "
          + date1
          + ", "
          + getResources().getString(R.string.actions_unavailable_p2));
      mTextDescription.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void updateValues(UserStatus uStatus) {

  }

  /**
   * Publishes a ScreenState flagged for update on the ACTION_LIST channel; the doneRequest
   * argument does not change what is sent.
   */
  @Override
  public void setDoneRequest(boolean doneRequest) {
    ScreenState screenState = new ScreenState();
    screenState.setUpdateScreenState(true);
    RxBus.publish(RxBus.ACTION_LIST, screenState);
  }

  @Override
  public void displayErrorDialog(ApiError error) {
    // The done signal is published before the error, matching the action list fragment.
    setDoneRequest(true);

    RxBus.publish(RxBus.DEFAULT_SUBJECT, error);
  }

  /**
   * The branch is chosen from the current isExpanded state, and each branch matches one of the two
   * states that init restores.
   */
  @OnClick(R.id.image_toggle)
  public void toggleExpandableLayout() {
    // Layout is currently expanded
    if (mExpLayout.isExpanded()) {
      mImageToggle.setBackgroundResource(R.mipmap.ic_expand_foreground);
      mLayoutWebView.setVisibility(View.VISIBLE);
      mTextHeader.setVisibility(View.VISIBLE);
      mExpLayout.collapse();
    }
    // Layout is currently collapsed
    else {
      mImageToggle.setBackgroundResource(R.mipmap.ic_collapse_foreground);
      mLayoutWebView.setVisibility(View.GONE);
      mTextHeader.setVisibility(View.GONE);
      mExpLayout.expand();
    }
  }

  /**
   * Always applies the collapsed state, the same one init restores for "true", even when the
   * section is already collapsed.
   */
  @OnClick(R.id.button_proceed)
  public void collapseExpandableLayout() {
    mImageToggle.setBackgroundResource(R.mipmap.ic_expand_foreground);
    mLayoutWebView.setVisibility(View.VISIBLE);
    mTextHeader.setVisibility(View.VISIBLE);
    mExpLayout.collapse();
  }
}
