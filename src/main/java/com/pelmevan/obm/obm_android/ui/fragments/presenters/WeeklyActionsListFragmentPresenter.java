/*
 * Handles the weekly actions list. It fetches a user's action status, mirrors it into the cached
 * "app_user" JSON and hands it to the IActionsListFragmentView. It also emails the list to an
 * address and can overwrite the cached user with a given one. The status request goes through
 * addSubscribe with an RxNetworkCallback. The email request is a Retrofit Call enqueued directly.
 * The fields appUser, userJson and userStatus persist between calls and are overwritten by each
 * cache update or status response.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Log;
import android.util.Pair;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.WeeklyActionsListFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyActionsListFragmentPresenter extends BasePresenter<IActionsListFragmentView> {
    /**
     * The tag is taken from the fragment class, so log lines from this presenter appear under the
     * fragment's name.
     */
    private static final String TAG = WeeklyActionsListFragment.class.getName();

    public RestClientModule restClientModule = new RestClientModule();
    IActionsService ActionsService;
    IUserService UserService;
    User appUser;
    String userJson;
    /**
     * Holds the body of the latest successful status response. It is not cleared before a new
     * request starts.
     */
    UserStatus userStatus;

    public WeeklyActionsListFragmentPresenter(IActionsListFragmentView view) {
        super.attachView(view);
        ActionsService = restClientModule.getService(IActionsService.class);
        UserService = restClientModule.getService(IUserService.class);
    }

    public void getUserStatus(UserActions userActions) {
        try {
            addSubscribe(ActionsService.getUserStatus(userActions), new RxNetworkCallback<Response<UserStatus>>() {
                // onComplete hands the view whatever userStatus holds at that moment, which is the
                // value stored by the last successful onSuccess.
                @Override
                public void onComplete() {
                    view.updateValues(userStatus);
                    view.setDoneRequest(true);
                }

                @Override
                public void onSuccess(Response<UserStatus> response) {
                    // Any exception from reading the body or updating the cache is rerouted to
                    // onFailure. The error code and message come from resources, and the
                    // exception's class name is used as the error type.
                    try {
                        if (response.code() == C.SUCCESS_RESPONSE) {
                            userStatus = response.body();
                            updateActionStatusCacheValues(userStatus);
                        } else {
                            view.displayErrorDialog(ErrorUtility.parseError(response));
                        }
                    } catch (Exception ex) {
                        onFailure(ObmApp.getAppContext().getResources().getString(R.string.ERR_CODE),
                                ex.getClass().getName(),
                                ObmApp.getAppContext().getResources().getString(R.string.ERR_MESSAGE));
                    }
                }

                @Override
                public void onFailure(String code, String errorType, String errorMessage) {
                    view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
                }

                // onFinish is empty and onStart is not overridden, so this request never calls
                // onStartRequest or onFinishRequest.
                @Override
                public void onFinish() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, String.format("message : %s%%nstacktrace : %s", ex.getMessage(), Log.getStackTraceString(ex)));
            view.displayErrorDialog(new ApiError());
        }
    }

    /**
     * Stores the read JSON and parsed user in the shared fields, so they keep these values after
     * the call. The status is set on every action whose id matches, with no early exit. Approval
     * is not copied. The updated user is saved back under "app_user".
     */
    public void updateActionStatusCacheValues(UserStatus userStatusResponse) {
        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        List<Action> userActions = appUser.getUserActions();

        for (Action action : userActions) {
            if (action.getId() == userStatusResponse.getActionId()) {
                action.getUserAction().setStatus(userStatusResponse.getStatus());
            }
        }

        appUser.setUserActions(userActions);
        userJson = new Gson().toJson(appUser);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }

    /**
     * The email call is enqueued directly rather than through addSubscribe, and a success code is
     * handled silently. The surrounding try only sees exceptions thrown synchronously by
     * sendEmailList or enqueue.
     */
    public void sendList(String email) {
        try {
            UserService.sendEmailList(email).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() != C.SUCCESS_RESPONSE) {
                        view.displayErrorDialog(ErrorUtility.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    view.displayErrorDialog(ErrorUtility.parseError(throwable));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, String.format("message : %s%%nstacktrace : %s", ex.getMessage(), Log.getStackTraceString(ex)));
            view.displayErrorDialog(new ApiError());
        }
    }

    /**
     * Replaces the cached user wholesale with the given one, and also overwrites the userJson
     * field.
     */
    public void updateAppUserCacheValues(User user) {
        userJson = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }
}
