/*
 * Launch screen: onCreate asks a SplashActivityPresenter, built with this activity, for system
 * settings. The ISplashActivity methods then show or hide a loading overlay, move on to
 * HomeActivity, or show either an update prompt or a retry screen. setLayout must have bound the
 * views before setViewBehaviour touches them.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ISplashActivity;
import com.pelmevan.obm.obm_android.ui.activities.presenters.SplashActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;

public class SplashActivity extends MvpActivity<SplashActivityPresenter> implements ISplashActivity {
    /**
     * Not bound by ButterKnife; onCreate looks it up by hand.
     */
    Toolbar appToolBar;
    @BindView(R.id.text_title)  TextView textView_title;
    @BindView(R.id.text_version)    TextView textView_version;
    @BindView(R.id.text_main)   TextView textView_main;
    @BindView(R.id.button_new_version)  Button button_action;
    @BindView(R.id.top_layout)
    RelativeLayout relativeLayout_imageHolder;

    @Override
    protected SplashActivityPresenter createPresenter() {
        return new SplashActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which must already have set a content view holding
        // R.id.toolbar. Otherwise findViewById returns null and the next line throws.
        appToolBar = findViewById(R.id.toolbar);
        appToolBar.setVisibility(View.GONE);

        presenter.getSystemConfigurables();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_new_version);
        ButterKnife.bind(this);
    }

    @Override
    public void setViewBehaviour(boolean isNewVersionAvailable){
        // When true, the button opens the store listing and the text quotes the cached
        // app_version: a cached 2.4 gives new_version_p1 + " (2.4) " + new_version_p2. When false,
        // the image holder is hidden, the title is shown and the button is relabelled Retry.
        if(isNewVersionAvailable) {
            button_action.setOnClickListener(view -> {
                goToPlayStore();
            });
            textView_main.setText(getApplicationContext().getResources().getString(R.string.new_version_p1)
                    + " (" + CacheEditor.getEntry("app_version") + ") "
                    + getApplicationContext().getResources().getString(R.string.new_version_p2));

            textView_version.setText("v" + BuildConfig.VERSION_NAME);

        }else {
            relativeLayout_imageHolder.setVisibility(View.GONE);
            textView_title.setVisibility(View.VISIBLE);
            textView_version.setText("v" + BuildConfig.VERSION_NAME);
            button_action.setText("Retry");
            button_action.setOnClickListener(view -> {
                onRetry();
            });
            textView_main.setText(getApplicationContext().getResources().getString(R.string.error_new_version));
        }
    }

    @Override
    public void goToHomeActivity() {
        // A non-empty key1 extra is handed to Helpers.notificationHandler, and this activity then
        // neither starts HomeActivity nor finishes here. No extras, or an empty key1, go straight
        // home.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String data = bundle.getString("key1");
            if (!Helpers.isStringNullOrEmpty(data)) {
                Helpers.notificationHandler(data);
            }else {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // finish removes the splash from the back stack, so Back from HomeActivity does
                // not return to it.
                finish();
            }
        }else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }
    }

    public void goToPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelmevan.obm.obm_android"));
        startActivity(intent);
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
    public void displayErrorDialog(ApiError error) {
        // Only hides the overlay; no message is displayed for the error.
        LoadingView.hideLoading();
    }

    private void onRetry() {
        // The overlay is shown here directly, before the presenter's request is made.
        LoadingView.showLoading(this);
        presenter.getLatestVersion();
    }
}
