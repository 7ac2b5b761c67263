/*
 * Presenter for the actions screen that loads the user's full details, caches them and derives a
 * status message from them. getAppUser fetches details for the username cached at construction. On
 * a success code it stores the user, rewrites the cached "app_user" JSON and picks one of four
 * status messages from pre-day-1 completion and the start date. It then drives the view to rebuild
 * its action list, tab title, donut chart and next-step message. Error responses and network
 * failures both go to the view's error dialog, and onStartRequest and onFinishRequest bracket the
 * request.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IActionsActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.util.Date;

import retrofit2.Response;

public class ActionsActivityPresenter extends BasePresenter<IActionsActivityView> {

    public RestClientModule restClientModule = new RestClientModule();
    IUserService UserService;
    String authToken;
    String userJson;
    String username;
    User appUser;

    public ActionsActivityPresenter(IActionsActivityView view) {
        super.attachView(view);
        UserService = restClientModule.getService(IUserService.class);

        // Initialize cached values
        authToken = CacheEditor.getEntry("auth_token");
        userJson = CacheEditor.getEntry("app_user");
        username = CacheEditor.getEntry("username");
    }

    /**
     * isUpdate is false on a first load, which also calls initializeActionList; a refresh passes
     * true and only resets the list through setUserActionList.
     */
    public void getAppUser(final boolean isUpdate) {
        addSubscribe(UserService.getFullDetails(username), new RxNetworkCallback<Response<User>>() {

            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<User> response) {
                if (response.code() == C.SUCCESS_RESPONSE) {
                    appUser = response.body();
                    // appUser must be assigned before this call, because the status message chosen
                    // inside reads the appUser field rather than the argument.
                    updateAppUserCacheValue(appUser);
                    view.setUserActionList();
                    if (!isUpdate) {
                        view.initializeActionList();
                    }
                    // Tab 0's title comes from the cache entry "pd_tabTitle", not from the fetched
                    // user.
                    view.setTabTitle(0, CacheEditor.getEntry("pd_tabTitle"));
                    view.setDonutChart();
                    view.setWhatsNextContentMessage();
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

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateAppUserCacheValue(User user) {
        userJson = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));

        // Set user status
        setUserStatusMessage();
    }

    /**
     * True once the current time equals or passes the user's start date; a start date one second
     * in the past gives true and one in the future gives false. With no user loaded it returns
     * false.
     */
    public boolean isStartDateNowOrBeyond() {
        if (appUser == null) {
            return false;
        }

        if (new Date().equals(appUser.getStartDate())) {
            return true;
        } else {
            if (new Date().after(appUser.getStartDate())) {
                return true;
            }
        }

        return false;
    }

    public boolean isPreDay1ActionsComplete() {
        if (appUser == null) {
            return false;
        }

        // Completion is a percentage: 100 or more counts as complete, so 99 gives false.
        if (appUser.getCompletionPreDay1() < 100) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The four branches cover every combination of the two checks, so exactly one message is
     * cached on each call. With no user loaded both checks are false and the third message is
     * chosen.
     */
    private void setUserStatusMessage() {
        // use-case #1
        if (isPreDay1ActionsComplete() && !isStartDateNowOrBeyond()) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("status_message", ObmApp.getAppContext().getResources().getString(R.string.actions_preDay1_1)));
        }
        // use-case #2
        else if (isPreDay1ActionsComplete() && isStartDateNowOrBeyond()) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("status_message", ObmApp.getAppContext().getResources().getString(R.string.actions_preDay1_2)));
        }
        // use-case #3
        else if (!isPreDay1ActionsComplete() && !isStartDateNowOrBeyond()) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("status_message", ObmApp.getAppContext().getResources().getString(R.string.actions_preDay1_3)));
        }
        // use-case #4
        else if (!isPreDay1ActionsComplete() && isStartDateNowOrBeyond()) {
            CacheEditor.putNewOrModifyEntry(new Pair<>("status_message", ObmApp.getAppContext().getResources().getString(R.string.actions_preDay1_4)));
        }
    }
}
