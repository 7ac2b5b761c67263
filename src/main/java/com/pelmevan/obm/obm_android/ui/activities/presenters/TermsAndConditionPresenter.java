/*
 * Drives the terms-and-conditions screen: it loads the user's full details and caches them as
 * JSON, downloads the terms document and passes its byte stream to the view, and posts the user's
 * acceptance before routing to About, Notifications or Home. The details and document requests go
 * through addSubscribe, so they run on an io thread, report on the main thread and are disposed
 * when the view detaches. Acceptance instead uses a Retrofit enqueue callback, which the
 * presenter's disposables do not track. The view is attached in the constructor, and every
 * callback calls it directly.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserDetails;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ITermsAndConditionsActivity;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndConditionPresenter extends BasePresenter<ITermsAndConditionsActivity> {

    /**
     * Used only in the constructor to build the two services that the presenter keeps.
     */
    private RestClientModule restClientModule = new RestClientModule();
    private IUserService iUserService;
    private IContentService iContentService;
    /**
     * Holds the JSON of the user most recently written to the cache by updateAppUserCacheValue.
     */
    String userJson;
    User appUser;
    InputStream inputStream;

    /**
     * The view is attached before the services are built, so it is set before any request can
     * start.
     */
    public TermsAndConditionPresenter(ITermsAndConditionsActivity activity) {
        super.attachView(activity);
        iUserService = restClientModule.getService(IUserService.class);
        iContentService = restClientModule.getService(IContentService.class);
    }


    /**
     * Shows loading, then fetches the full user record. A success status caches it and refreshes
     * the view, any other status sends the user to login, and a transport failure shows an error
     * dialog.
     */
    public void getAppUser(String username) {
        addSubscribe(iUserService.getFullDetails(username), new RxNetworkCallback<Response<User>>() {

            @Override
            protected void onStart() {
                view.onDownloadStart();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Response<User> userResponse) {
                // The observable emits the whole Response, so a non-success HTTP status still
                // arrives in onSuccess and has to be checked here.
                if (userResponse.code() == C.SUCCESS_RESPONSE) {
                    appUser = userResponse.body();
                    updateAppUserCacheValue(appUser);

                    view.updateView();
                }
                else {
                    view.goToLogin();
                }
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
            }

            @Override
            public void onFinish() {
                view.onDownloadFinish();
            }
        });
    }

    /**
     * The body is not parsed. Its raw byte stream goes straight to the view as a PDF through
     * onSuccessfulResponse.
     */
    public void downloadTnc(String authToken) {
        IContentService service = new RestClientModule().getService(IContentService.class);
        addSubscribe(service.downloadTnc(), new RxNetworkCallback<ResponseBody>() {

            @Override
            protected void onStart() {
                view.onDownloadStart();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                onSuccessfulResponse(responseBody);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
            }

            @Override
            public void onFinish() {
                view.onDownloadFinish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides loading as soon as any response arrives. On a success status it checks the
     * fromAboutScreen flag first, then fromNotifScreen, and resets whichever flag matched to
     * "false" so the next acceptance goes Home. For example, with fromAboutScreen "false" and
     * fromNotifScreen "true", it writes fromNotifScreen "false" and opens Notifications.
     */
    public void acceptTermsAndCondition(UserDetails userDetails) {
        iUserService.acceptTerms(userDetails).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                view.onDownloadFinish();
                if (response.code() == C.SUCCESS_RESPONSE) {
                    if (CacheEditor.getEntry("fromAboutScreen").equals("true")) {
                        // In the About branch, loading is started and finished around the cache
                        // write. The Notifications and Home branches leave loading started while
                        // they navigate away.
                        view.onDownloadStart();
                        CacheEditor.putNewOrModifyEntry(new Pair<>("fromAboutScreen", "false"));
                        view.onDownloadFinish();
                        view.goToAbout();
                    }
                    else if (CacheEditor.getEntry("fromNotifScreen").equals("true")) {
                        view.onDownloadStart();
                        CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotifScreen", "false"));
                        view.goToNotifications();
                    }
                    else {
                        view.onDownloadStart();
                        view.goToHome();
                    }
                }
                else {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.displayErrorDialog(ErrorUtility.parseError(t));
            }
        });
    }

    /**
     * The stream is handed to the view before loading is hidden.
     */
    public void onSuccessfulResponse(ResponseBody response) {
        view.loadPdfFile(response.byteStream());
        view.onDownloadFinish();
    }

    public void onFailureResponse(String code, String errorType, String errorMessage) {
        view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
    }

    /**
     * Serialises the whole user with Gson and overwrites the "app_user" cache entry.
     */
    public void updateAppUserCacheValue(User appUser) {
        Gson data = new Gson();
        userJson = data.toJson(appUser);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));

    }
}
