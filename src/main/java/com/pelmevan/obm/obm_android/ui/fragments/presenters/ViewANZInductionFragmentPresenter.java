/*
 * Drives an induction web-view screen. It posts the completion of a user action and fetches a list
 * of content links, and it reports progress and errors to the attached IActionWebView. When a
 * completion returns the success code, the returned status is written into the cached "app_user"
 * JSON before the view is told to move on. Fetched links are stored under the
 * "VIEW_ANZ_INDUCTION_LINKS" cache key before view.loadWebLinks() is called, so the view can read
 * them from that entry.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ActionStatus;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.models.user.Content;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionWebView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Response;

public class ViewANZInductionFragmentPresenter extends BasePresenter<IActionWebView> {

    IActionsService iActionsService;
    IContentService iContentService;

    public RestClientModule restClientModule = new RestClientModule();

    /**
     * Field initializers run before the constructor body, so restClientModule already exists when
     * getService is called. The attached view is what the callbacks below reach through the
     * inherited view field.
     */
    public ViewANZInductionFragmentPresenter(IActionWebView view) {
        super.attachView(view);
        iActionsService = restClientModule.getService(IActionsService.class);
        iContentService = restClientModule.getService(IContentService.class);
    }

    public void markAsComplete(UserActions userActions) {
        addSubscribe(iActionsService.completeUserAction(userActions), new RxNetworkCallback<Response<UserStatus>>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onComplete() {
                // The request is marked done in onComplete, separately from onFinishRequest in
                // onFinish.
                view.setDoneRequest(true);

            }

            @Override
            public void onSuccess(Response<UserStatus> userStatusResponse) {
                // Only a code equal to C.SUCCESS_RESPONSE counts as success. Any other code that
                // still arrives in onSuccess is turned into an ApiError and shown, and the cache
                // and navigation are left untouched.
                if (userStatusResponse.code() == C.SUCCESS_RESPONSE) {
                    // The cache is written before clickNext, so anything the view does on
                    // clickNext that reads "app_user" already sees the new status.
                    updateActionStatusCacheValues(userStatusResponse.body());
                    view.clickNext();
                } else {
                    view.displayErrorDialog(ErrorUtility.parseError(userStatusResponse));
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

    /**
     * Loads the cached user, sets the status on every action whose id matches the response's
     * action id, and saves the whole user back under the same key. The loop does not stop at the
     * first match. If no action matches, the user is rewritten unchanged. Only the status is
     * copied here; approval is left as it was.
     */
    public void updateActionStatusCacheValues(UserStatus userStatusResponse) {
        String entry = CacheEditor.getEntry("app_user");
        User user = new Gson().fromJson(entry, User.class);
        List<Action> userActions = user.getUserActions();
        for (Action action : userActions) {
            if (action.getId() == userStatusResponse.getActionId()) {
                ActionStatus userAction = action.getUserAction();
                userAction.setStatus(userStatusResponse.getStatus());
                action.setUserAction(userAction);
            }
        }
        user.setUserActions(userActions);
        String json = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", json));

    }

    /**
     * Every response reaching onSuccess, whatever its code, goes to onSuccessfulGetWebLinks, which
     * does the code check. onComplete is empty, so this request never calls setDoneRequest.
     */
    public void getWebLinks(String contentKey) {
        addSubscribe(iContentService.getContents(contentKey), new RxNetworkCallback<Response<List<Content>>>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<List<Content>> listResponse) {
                onSuccessfulGetWebLinks(listResponse);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureRequest(ErrorUtility.parseError(code, errorType, errorMessage));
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

    /**
     * The TypeToken gives Gson the full List<Content> type for serialization. The cache write
     * comes before loadWebLinks so the view finds the new list under the key. A non-success code
     * is parsed into an ApiError instead.
     */
    public void onSuccessfulGetWebLinks(Response<List<Content>> listResponse) {
        if (listResponse.code() == C.SUCCESS_RESPONSE) {
            List<Content> resultList = listResponse.body();
            String json = new Gson().toJson(resultList, new TypeToken<List<Content>>() {
            }.getType());
            CacheEditor.putNewOrModifyEntry(new Pair<>("VIEW_ANZ_INDUCTION_LINKS", json));
            view.loadWebLinks();
        } else {
            onFailureRequest(ErrorUtility.parseError(listResponse));
        }
    }

    /**
     * This is the shared error path for the links request, used for both transport failures and
     * non-success codes.
     */
    public void onFailureRequest(ApiError error) {
        view.displayErrorDialog(error);
    }
}
