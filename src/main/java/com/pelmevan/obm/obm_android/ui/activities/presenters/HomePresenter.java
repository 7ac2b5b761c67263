/*
 * Presenter for the home screen that loads the user's full details and routes the screen from
 * them. getFullDetails subscribes to the user service and hands a response to
 * onSuccessfulGetFullDetails. That method caches the user as JSON and sends users who have not
 * accepted the terms to the terms screen. Otherwise it may show what's new, may load the headshot,
 * records pre-day-1 completion and initializes the views. Error codes and network failures both
 * end in the view's error dialog.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IHomeActivity;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Response;

public class HomePresenter extends BasePresenter<IHomeActivity> {

    RestClientModule restClientModule = new RestClientModule();
    IUserService iUserService;

    public HomePresenter(IHomeActivity view) {
        this.view = view;
        iUserService = restClientModule.getService(IUserService.class);
    }

    /**
     * Invokes REST-API call getFullDetails
     * In the case of failure, shows an error dialog
     * @param username
     */
    public void getFullDetails(final String username) {
        addSubscribe(iUserService.getFullDetails(username), new RxNetworkCallback<Response<User>>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<User> response) {
                onSuccessfulGetFullDetails(response);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(ErrorUtility.parseError(code, errorType, errorMessage));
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

    public void onSuccessfulGetFullDetails(Response<User> response) {
        if (response.code() == C.SUCCESS_RESPONSE) {

            User user = response.body();

            // The user is cached before the terms check, so the cache is updated even when the
            // flow leaves for the terms screen.
            cacheUserDetails(user);

            // A terms value of 0 stops here: no what's-new, headshot, completion flag or view
            // initialization happens on this path.
            if (user.getTermsAccepted() == 0) {
                view.goToTermsAndConditions();
            } else {
                // What's new is shown unless the "new_feature_cache_shown" entry reads "true" in
                // any letter case.
                if (CacheEditor.getEntry("new_feature_cache_shown").isEmpty() || !CacheEditor.getEntry("new_feature_cache_shown").equalsIgnoreCase("true")) {
                    view.showWhatsNew();
                }
                // The headshot loads only when it is set and the user has an action with id 2 whose
                // status is "Completed".
                if (!Helpers.isStringNullOrEmpty(user.getHeadshot())
                        && getActionIndexByActionId(user.getUserActions(), C.PROVIDE_HEAD_SHOT_ID) < user.getUserActions().size()
                        && user.getUserActions().get(getActionIndexByActionId(user.getUserActions(), C.PROVIDE_HEAD_SHOT_ID)).getUserAction().getStatus().equals("Completed")) {
                    view.loadHeadShot(user.getHeadshot());
                }

                cachePreDay1Completion(user);

                view.initializeViews(user);
            }

        } else {
            onFailureResponse(ErrorUtility.parseError(response));
        }
    }

    public void onFailureResponse(ApiError error) {
        view.displayErrorDialog(error);
    }

    public void cacheUserDetails(User user) {
        String userJson = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }

    public void cachePreDay1Completion(User user) {
        // Only a completion of 100 or more sets the flag, and an existing non-empty
        // "pre_completed" value is never overwritten, so the flag is written once and never
        // cleared here.
        if (user.getCompletionPreDay1() >= 100) {
            String app_pre_completed = CacheEditor.getEntry("pre_completed");

            if (Helpers.isStringNullOrEmpty(app_pre_completed)) {
                CacheEditor.putNewOrModifyEntry(new Pair<>("pre_completed", "true"));
            }
        }
    }

    /**
     * Returns the position of the first action with the given id, or the list size when none
     * matches. For ids [5, 2, 7] and id 2 it returns 1, and for id 9 it returns 3, which is why
     * the headshot check compares the index against size() before calling get().
     */
    int getActionIndexByActionId(List<Action> userActions, int actionId) {
        int index = 0;

        for (Action action : userActions) {
            if (action.getId() == actionId) {
                break;
            }

            index++;
        }

        return index;
    }
}
