/*
 * Loads the signed-in user's notification history and marks notifications as read through an
 * IUserService built once in the constructor. A non-empty HTTP 200 list is written into the cached
 * "app_user" JSON and then given to the view, either as a first fill or as an update; an empty
 * list triggers the view's no-notifications state. A successful mark-as-read refetches the history
 * in update mode.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.INotificationsHistoryActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsHistoryActivityPresenter extends BasePresenter<INotificationsHistoryActivityView> {

    /**
     * Created once from this instance's RestClientModule and shared by both the history request
     * and the mark-as-read call.
     */
    IUserService UserService;
    public RestClientModule restClientModule = new RestClientModule();

    public NotificationsHistoryActivityPresenter(INotificationsHistoryActivityView iView) {
        super.attachView(iView);

        UserService = restClientModule.getService(IUserService.class);
    }

    /**
     * isUpdate only chooses between updateNotificationHistoryList and setNotificationHistoryList,
     * and only matters for a non-empty 200 body.
     */
    public void getUserNotificationHistory(String auth, boolean isUpdate){
        addSubscribe(UserService.getNotifications(auth),
                new RxNetworkCallback<Response<List<Notification>>>() {
                    @Override
                    protected void onStart() {
                        view.onStartRequest();
                    }

                    // Left empty: the loading state is ended in onFinish instead.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Response<List<Notification>> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (response.body().size() > 0) {
                                // The list is cached before the view sees it, so the cached user
                                // already holds the list the view shows.
                                cacheNotifications(response.body());
                                    if (isUpdate)
                                        view.updateNotificationHistoryList(response.body());
                                    else
                                        view.setNotificationHistoryList(response.body());
                                } else
                                    view.noNotifications();
                        } else
                            view.displayErrorDialog(ErrorUtility.parseError(response));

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

    /**
     * Reads the cached user JSON into a User, replaces its notification list with the fetched one,
     * and writes it back under the same key; nothing is written when the entry is empty.
     */
    private void cacheNotifications(List<Notification> body) {

        if (!(CacheEditor.getEntry("app_user").isEmpty())){
            User user = new Gson().
                    fromJson(CacheEditor.getEntry("app_user"), User.class);
            user.setNotificationList(body);
            CacheEditor.putNewOrModifyEntry(new Pair<> ("app_user", new Gson().
                    toJson(user,User.class)));
        }
    }

    /**
     * Uses an enqueued Retrofit call rather than addSubscribe; on HTTP 200 the whole history is
     * reloaded in update mode, so marking one ID refreshes every item.
     */
    public void markNotifAsRead(int ID, String authToken){
        UserService.markAsRead(ID, authToken).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    getUserNotificationHistory(authToken, true);
                }else
                    view.displayErrorDialog(ErrorUtility.parseError(response));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.displayErrorDialog(ErrorUtility.parseError(t));
            }
        });
    }
}
