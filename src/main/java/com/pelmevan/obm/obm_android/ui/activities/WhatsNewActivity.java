/*
 * Shows a dialog-sized screen with the new features of the running app version. onCreate sets the
 * layout, binds the views, sizes the window and builds a version string of "v" plus the build's
 * version name. Each onResume asks the presenter for features for that version on platform
 * "android". The presenter reports back through onStartRequest, onFinishRequest and
 * showNewFeatures, and showNewFeatures reads the feature JSON from the cache entry
 * "new_feature_cache" rather than taking it as an argument. The Done button, a touch outside the
 * window and dismiss all finish the activity.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Feature;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IWhatsNewActivity;
import com.pelmevan.obm.obm_android.ui.activities.presenters.WhatsNewPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.google.gson.Gson;

public class WhatsNewActivity extends MvpActivity<WhatsNewPresenter> implements
    IWhatsNewActivity {

  @BindView(R.id.whats_new_layout)
  LinearLayout mLinearLayout;

  @BindView(R.id.whats_new_text_version)
  TextView mVersionText;

  @BindView(R.id.whats_new_content)
  TextView mContentText;

  /**
   * Supplies the content service that createPresenter hands to the presenter.
   */
  RestClientModule restClientModule = new RestClientModule();
  String featureString;
  Feature feature;
  /**
   * Empty until onCreate fills it; onResume always follows onCreate, so requests carry the
   * "v"-prefixed name.
   */
  String version = "";

  @OnClick(R.id.whats_new_btn_done)
  public void onBtnDoneClick() {
    dismiss();
  }

  @Override
  protected WhatsNewPresenter createPresenter() {
    return new WhatsNewPresenter(this, restClientModule.getService(IContentService.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_whats_new);
    // Binding must come after setContentView because it searches the window's view tree for the
    // ids.
    ButterKnife.bind(this);
    setDialogWidth();
    setFinishOnTouchOutside(true);
    version = "v" + BuildConfig.VERSION_NAME;
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.getNewFeatures(version, "android");
  }

  private void setDialogWidth() {
    // Takes 90% of the screen width, for example 1080 px gives 972.0 and then 972 px; the height
    // wraps the content.
    double width = getResources().getDisplayMetrics().widthPixels * 0.90;
    getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onStartRequest() {
    LoadingView.showLoading(this);
  }

  @Override
  public void onFinishRequest() {
    LoadingView.hideLoading();
  }

  @Override
  public void showNewFeatures() {
    mLinearLayout.setVisibility(View.VISIBLE);
    // Hides the spinner here too, so this view does not depend on onFinishRequest having run
    // first.
    LoadingView.hideLoading();

    featureString = CacheEditor.getEntry("new_feature_cache");
    // With an empty cache entry the layout is shown but the version and content texts stay as they
    // were.
    if (!featureString.isEmpty()) {
      feature = new Gson().fromJson(featureString, Feature.class);
      // The heading is the localized prefix, a space, then the version from the cached feature.
      mVersionText.setText(getResources().getString(R.string.about_whats_new_prefix) + " " + feature.getVersion());
      mContentText.setText(feature.getFeatures());
    }
  }

  @Override
  public void dismiss() {
    finish();
  }
}
