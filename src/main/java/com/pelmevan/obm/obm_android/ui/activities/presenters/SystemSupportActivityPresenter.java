/*
 * Fetches the SUPPORT system configurables for the support screen and caches the returned list as
 * JSON under "system_support_config". setSystemConfigurableList takes no argument, so the list
 * reaches the view only through the cache entry written just before that call. Failures and
 * non-200 responses show an error dialog and leave the cache unchanged.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ISystemSupportActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;

public class SystemSupportActivityPresenter extends BasePresenter<ISystemSupportActivityView> {

    public RestClientModule restClientModule = new RestClientModule();


    public SystemSupportActivityPresenter(ISystemSupportActivityView iView) {
        super.attachView(iView);
    }

    /**
     * One request per call, each building its own service from a new RestClientModule; loading
     * starts in onStart and is ended by onComplete or onFinish.
     */
    public void getSystemConfigurables() {
        Gson gson = new Gson();
        IContentService iContentService = new RestClientModule().getService(IContentService.class);
        final Configurables configurables = new Configurables();

        configurables.setType("SUPPORT");
        addSubscribe(iContentService.getSystemSupportConfiguration(configurables),
                new RxNetworkCallback<Response<List<Configurables>>>() {

            @Override
            protected void onStart() {

                view.onStartRequest();
            }

            @Override
            public void onComplete() {
                view.onFinishRequest();
            }

            @Override
            public void onSuccess(Response<List<Configurables>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    List<Configurables> systemConfigurables = response.body();
                    String systemSupport = gson.toJson(systemConfigurables);
                    // Must be written before the view is notified, since the view is given no data
                    // directly.
                    CacheEditor.putNewOrModifyEntry(new Pair("system_support_config", systemSupport));
                    view.setSystemConfigurableList();
                } else {
                    // A non-200 response is parsed into an ApiError and shown as a dialog, and the
                    // view's list is not rebuilt.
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
