package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.network.UserDetails;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ITermsAndConditionsActivity;
import com.pelmevan.obm.obm_android.ui.activities.presenters.TermsAndConditionPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.CustomScrollHandle;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import java.io.InputStream;

/**
 * Shows the terms PDF. The accept button either sends acceptance or acts as a back button,
 * depending on the user's termsAccepted value.
 */
public class TermsAndConditionsActivity extends MvpActivity<TermsAndConditionPresenter>
                                        implements ITermsAndConditionsActivity {

    private static Context context;
    User appUser;
    boolean fromAboutScreen;
    boolean fromNotifScreen;
    String username, userJson, authToken;

    @BindView(R.id.tnc_app_name)            TextView appName;
    @BindView(R.id.tnc_terms_and_condition) TextView tnc;
    @BindView(R.id.btn_accept)              Button btnAccept;
    @BindView(R.id.tnc_reminder)            TextView reminder;
    @BindView(R.id.tnc_new_message)         TextView textView_newTnc;
    @BindView(R.id.tncPdf)
    PDFView pdfView;

    /** calling inherited method to instantiate the terms and conditions activity presenter */
    @Override
    protected TermsAndConditionPresenter createPresenter() {
        return new TermsAndConditionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {

        // Both the cached "fromNotif" entry and the fromNotifScreen flag lead home. getEntry must
        // not return null here, because equals is called on its result.
        if (CacheEditor.getEntry("fromNotif").equals("true") ||
                fromNotifScreen) {
            goToHome();
        } else {
            /**
             * minimize the app
             */
            Helpers.minimize(activity);
        }
    }

    void init() {
        context                 = getApplicationContext();
        username                = CacheEditor.getEntry("username");
        authToken               = CacheEditor.getEntry("auth_token");
        // Only the exact cached string "true" sets these flags; any other value reads as false.
        fromAboutScreen         = CacheEditor.getEntry("fromAboutScreen").equals("true");
        fromNotifScreen         = CacheEditor.getEntry("fromNotifScreen").equals("true");
        // Starts loading the user and downloading the terms; the PDF arrives later through
        // loadPdfFile.
        presenter.getAppUser(username);
        presenter.downloadTnc(authToken);
    }

    @Override
    public void loadPdfFile(InputStream file) {
        // Pages are shown 16 apart with a custom scroll handle.
        pdfView.fromStream(file)
            .scrollHandle(new CustomScrollHandle(this))
            .spacing(16)
            .load();
    }

    /**
     * Loading screen called when the download the terms and conditions has started.
     * Handled by onDownloadStart and onDownloadFinish from ITermAndConditionActivity
     */
    @Override
    public void onDownloadStart() {
        LoadingView.showLoading(this);
    }

    /**
     * Hiding the loading screen once the download terms and conditions is finished.
     * This is handled by onDownloadStart and onDownloadFinish from ITermAndConditionActivity
     */
    @Override
    public void onDownloadFinish() {
        LoadingView.hideLoading();
    }

    @Override
    public void displayErrorDialog(ApiError apiError) {
        ObmErrorDialog.getInstance(this).show(apiError);
    }

     /**
     * The back key goes through onBackPressed: home when opened from a notification, else the app
     * is left without going back
     * @param keyCode code of the pressed key
     * @param event called upon key application of keyboard
     * @return true for the back key, else false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Triggered when the Accept button has been clicked
     */
    @OnClick(R.id.btn_accept)
    protected void onButtonClicked(View v) {
        // The request body carries only the cached username.
        UserDetails userDetails = new UserDetails(username);

        if (appUser != null) {
            // 0: not viewed yet, 2: terms updated
            if (appUser.getTermsAccepted() == 0
                    || appUser.getTermsAccepted() == 2) {
                presenter.acceptTermsAndCondition(userDetails);
            } else {
                // Already accepted: the origin flag is cleared in both the cache and the field
                // before going back to that screen.
                if (fromNotifScreen) {
                    setCacheToFalse("fromNotifScreen");
                    goToNotifications();
                } else {
                    setCacheToFalse("fromAboutScreen");
                    goToAbout();
                }
            }
        } else {
            // With no user loaded, acceptance is sent only while the button label is exactly
            // "Accept". Both origin flags are cleared first.
            if (btnAccept.getText().equals("Accept")) {
                setCacheToFalse("fromNotifScreen");
                setCacheToFalse("fromAboutScreen");
                presenter.acceptTermsAndCondition(userDetails);
            }
        }
    }

    @Override
    public void goToAbout() {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("parent", "Home");
        intent.putExtra("isConnectionNeeded", "false");
        startActivity(intent);
    }

    @Override
    public void goToNotifications() {
        startActivity(new Intent(context, NotificationsHistoryActivity.class));
    }

    @Override
    public void goToHome() {
        startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    public void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void updateView() {
        userJson = CacheEditor.getEntry("app_user");
        Gson gson = new Gson();
        // Missing or empty cached JSON leaves appUser null, and the button text is then left
        // unchanged.
        appUser = gson.fromJson(userJson, User.class);

        if (appUser != null) {
            switch (appUser.getTermsAccepted()) {
                // 1 means accepted: the button reads BACK and the reminder is hidden. Case 2, terms
                // updated, asks for acceptance again with the updated-terms message.
                case 1:
                    btnAccept.setText("BACK");
                    reminder.setVisibility(View.INVISIBLE);
                    break;

                case 2:
                    btnAccept.setText("ACCEPT");
                    textView_newTnc.setText(getResources().getString(R.string.tnc_updated_message));
                    textView_newTnc.setVisibility(View.VISIBLE);
                    reminder.setVisibility(View.INVISIBLE);
                    break;
                // Every other value, including 0, asks for acceptance.
                default:
                    btnAccept.setText("ACCEPT");
                    btnAccept.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * set the specific Cache value of a KEY to false. This is useful for setting conditions to
     * flags set to true before this screen
     *
     * @param cacheKey to be set false
     */
    private void setCacheToFalse(String cacheKey) {
        Pair<String, String> field = new Pair<>(cacheKey, "false");
        // Only the given key is written to the cache. An unrecognised key still clears both
        // in-memory flags.
        CacheEditor.putNewOrModifyEntry(field);

        if (cacheKey.equals("fromAboutScreen")) {
            fromAboutScreen = false;
        } else if (cacheKey.equals("fromNotifScreen")) {
            fromNotifScreen = false;
        } else {
            fromAboutScreen = false;
            fromNotifScreen = false;
        }
    }
}
