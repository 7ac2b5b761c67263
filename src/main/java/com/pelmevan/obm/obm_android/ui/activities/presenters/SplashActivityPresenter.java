/*
 * Runs the splash startup sequence: getSystemConfigurables fetches the CONTACT configuration and
 * caches it, and when that request completes it either checks the latest Android version, for
 * production flavors per Helpers.isInProdFlavors, or goes straight home. The version check removes
 * "v" characters from the server version and compares the rest with BuildConfig.VERSION_NAME; a
 * mismatch caches the version and shows the update layout, a match goes home. Error responses
 * whose exception is not "noVersionFoundError" show the layout with behaviour false, and transport
 * failures end loading and show an error dialog.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.models.Feature;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ISplashActivity;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;

public class SplashActivityPresenter extends BasePresenter<ISplashActivity> {
    public RestClientModule restClientModule = new RestClientModule();
    IContentService iContentService;
    /**
     * Last Feature returned by the version check; version holds its version string after "v"
     * removal.
     */
    Feature appVersion;
    String version;

    public SplashActivityPresenter(ISplashActivity view) {
        super.attachView(view);

        // Used by getLatestVersion; getSystemConfigurables builds its own service from a new
        // RestClientModule.
        iContentService = restClientModule.getService(IContentService.class);
    }

    public void getLatestVersion() {

        addSubscribe(iContentService.getLatestVersion("android")
                , new RxNetworkCallback<Response<Feature>>() {

            @Override
            protected void onStart() {

            }

            @Override
            public void onComplete() {
                // Forwards to onFinish, so both terminal hooks end the view's loading state the
                // same way.
                onFinish();
            }

            @Override
            public void onSuccess(Response<Feature> response) {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A 200 with a null body neither navigates nor changes the layout.
                    if (response.body() != null) {
                        appVersion = response.body();
                        // Every "v" is removed, e.g. "v1.2.0" becomes "1.2.0"; the comparison is
                        // exact string equality, so "1.2" against "1.2.0" counts as a different
                        // version.
                        version = appVersion.getVersion().replace("v", "");
                        // a different version is available
                        if (!BuildConfig.VERSION_NAME.equals(version)) {
                            view.setLayout();
                            CacheEditor.putNewOrModifyEntry(new Pair("app_version", version));
                            view.setViewBehaviour(true);
                        } else {
                            view.goToHomeActivity();
                        }
                    }
                } else {
                    // Compared case-insensitively, so "NoVersionFoundError" also goes home; any
                    // other error shows the layout with behaviour false.
                    if (!ErrorUtility.parseError(response).getException().equalsIgnoreCase("noVersionFoundError")) {
                        view.setLayout();
                        view.setViewBehaviour(false);
                    } else {
                        view.goToHomeActivity();
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
            }

            @Override
            public void onFinish() {
                view.onFinishRequest();
            }
        });
    }

    /**
     * Ends loading before the dialog is shown, then turns the failure strings into one ApiError.
     */
    public void onFailureResponse(String code, String errorType, String errorMessage) {
        view.onFinishRequest();
        view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
    }

    public void getSystemConfigurables() {
        Gson gson = new Gson();
        IContentService iContentService = new RestClientModule().getService(IContentService.class);
        final Configurables configurables = new Configurables();

        configurables.setType("CONTACT");
        addSubscribe(iContentService.getSystemConfiguration(configurables)
                , new RxNetworkCallback<Response<List<Configurables>>>() {

                    @Override
                    protected void onStart() {
                        view.onStartRequest();
                    }

                    @Override
                    public void onComplete() {
                        // The next step is chained here rather than in onSuccess or onFailure, so
                        // the version check or navigation runs only when this hook fires.
                        view.onFinishRequest();
                        if(Helpers.isInProdFlavors())
                            getLatestVersion ();
                        else
                            view.goToHomeActivity();

                    }

                    @Override
                    public void onSuccess(Response<List<Configurables>> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {

                            List<Configurables> systemConfigurables = response.body();
                            String configJson = gson.toJson(systemConfigurables);
                            // The response list is serialized with Gson and stored as a JSON array
                            // string under system_contact_config.
                            CacheEditor.putNewOrModifyEntry(new Pair("system_contact_config", configJson));
                        } else {
                            view.displayErrorDialog(ErrorUtility.parseError(response));
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorType, String errorMessage) {
                        view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
                    }

                    @Override
                    public void onFinish() {
                        view.onFinishRequest();
                    }
                });
    }

}
