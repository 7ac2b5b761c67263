/*
 * Presenter that refreshes the signed-in user's full details for the action details screen. The
 * constructor attaches the view, builds the user service and reads the auth token, user JSON and
 * username from the cache. getAppUser then fetches details for that cached username. On a success
 * code it stores the user, rewrites the cached "app_user" JSON and asks the view to update its
 * progress bar.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IActionDetailsView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.google.gson.Gson;

import retrofit2.Response;

public class ActionDetailsActivityPresenter extends BasePresenter<IActionDetailsView> {

    private static final String TAG = ActionDetailsActivityPresenter.class.getName();
    public RestClientModule restClientModule = new RestClientModule();
    IUserService UserService;
    String authToken;
    String userJson;
    String username;
    User appUser;

    public ActionDetailsActivityPresenter(IActionDetailsView view) {
        super.attachView(view);
        UserService = restClientModule.getService(IUserService.class);

        // Initialize cached values
        authToken = CacheEditor.getEntry("auth_token");
        userJson = CacheEditor.getEntry("app_user");
        username = CacheEditor.getEntry("username");
    }

    public void getAppUser() {
        // The username is the one read from the cache at construction, so this presenter does not
        // see a later change to the cached username.
        addSubscribe(UserService.getFullDetails(username), new RxNetworkCallback<Response<User>>() {

            @Override
            protected void onStart() {

            }

            @Override
            public void onSuccess(Response<User> response) {
                // Any other status code, and any failure, leaves the cache and the view unchanged.
                if (response.code() == C.SUCCESS_RESPONSE) {
                    appUser = response.body();
                    updateAppUserCacheValue(appUser);
                    view.updateProgressBar();
                }
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Serializes the user with Gson and overwrites the "app_user" cache entry, keeping userJson in
     * step with what was stored.
     */
    public void updateAppUserCacheValue(User user) {
        userJson = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }
}
