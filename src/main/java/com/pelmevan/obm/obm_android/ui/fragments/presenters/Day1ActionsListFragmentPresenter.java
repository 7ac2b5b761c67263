/*
 * Fetches the user's status for an action, mirrors it into the cached "app_user" entry and hands
 * it to the list view; it can also send an email address to the user service's sendEmailList. The
 * status call uses addSubscribe with an RxNetworkCallback, while sendList uses a plain Retrofit
 * enqueue callback. The userStatus field carries state between callbacks: onSuccess stores it and
 * onComplete passes it to updateValues.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Log;
import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.Day1ActionsListFragment;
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

public class Day1ActionsListFragmentPresenter extends BasePresenter<IActionsListFragmentView> {


    public RestClientModule restClientModule = new RestClientModule();
    IActionsService ActionsService;
    IUserService UserService;
    /**
     * Uses the fragment's class name, so log lines from this presenter appear under the fragment's
     * tag.
     */
    private static final String TAG = Day1ActionsListFragment.class.getName();
    /**
     * Working state shared by the callbacks and updateActionStatusCacheValues; it is overwritten
     * on each request and never reset.
     */
    String userJson;
    User appUser;
    UserStatus userStatus;

    public Day1ActionsListFragmentPresenter(IActionsListFragmentView view) {
        attachView(view);
        ActionsService = restClientModule.getService(IActionsService.class);
        UserService = restClientModule.getService(IUserService.class);
    }

    /**
     * The outer try only catches errors raised while building or subscribing the request; errors
     * inside the callbacks are handled there.
     */
    public void getUserStatus(UserActions useraction) {
        try {
            addSubscribe(ActionsService.getUserStatus(useraction), new RxNetworkCallback<Response<UserStatus>>() {
                @Override
                public void onComplete() {
                    // userStatus is set only by a successful response, so after an error it still
                    // holds an earlier call's status, or null if none has succeeded yet.
                    view.updateValues(userStatus);
                    view.setDoneRequest(true);
                }

                @Override
                public void onSuccess(Response<UserStatus> response) {

                    try {
                        if (response.code() == C.SUCCESS_RESPONSE) {
                            // The field is stored before the cache update, so if that update
                            // throws, onComplete still has the new status.
                            userStatus = response.body();
                            updateActionStatusCacheValues(userStatus);
                        } else {
                            view.displayErrorDialog(ErrorUtility.parseError(response));

                        }

                    } catch (Exception e) {
                        // Any exception from reading the body or updating the cache becomes a
                        // default ApiError in the dialog instead of propagating.
                        view.displayErrorDialog(new ApiError());
                    }
                }

                @Override
                public void onFailure(String code, String errorType, String errorMessage) {
                    view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
                }

                // Left empty, so this presenter never calls onFinishRequest on the view.
                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, String.format("message : %s%%nstacktrace : %s", e.getMessage(), Log.getStackTraceString(e)));
            view.displayErrorDialog(new ApiError());
        }
    }


    /**
     * Shows nothing on success; only a non-success code or a transport failure reaches the view,
     * as an error dialog, and setDoneRequest is not called here.
     */
    public void sendList(String email) {

        try {

            Call<Void> emailListCall = UserService.sendEmailList(email);
            emailListCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == C.SUCCESS_RESPONSE) {
                        // do nothing at the moment

                    } else {
                        view.displayErrorDialog(ErrorUtility.parseError(response));
                    }

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    view.displayErrorDialog(ErrorUtility.parseError(t));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, String.format("message : %s%%nstacktrace : %s", e.getMessage(), Log.getStackTraceString(e)));
            view.displayErrorDialog(new ApiError());
        }

    }


    /**
     * Updates every cached action whose id matches, not just the first, and copies only the
     * status; ConfirmYourDetailsFragmentPresenter also copies approval. The results are left in
     * the userJson and appUser fields.
     */
    public void updateActionStatusCacheValues(UserStatus userStatus) {

        userJson = CacheEditor.getEntry("app_user");
        appUser = new Gson().fromJson(userJson, User.class);
        List<Action> actions = appUser.getUserActions();
        for (Action a : actions) {
            if (a.getId() == userStatus.getActionId()) {
                a.getUserAction().setStatus(userStatus.getStatus());
            }
        }
        // The list is set back before serialising, and the whole user then replaces the "app_user"
        // entry.
        appUser.setUserActions(actions);
        userJson = new Gson().toJson(appUser);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }
}
