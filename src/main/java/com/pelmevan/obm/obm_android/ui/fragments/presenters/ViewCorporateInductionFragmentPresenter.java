/*
 * Backs a corporate induction web-view screen. It posts the completion of a user action, mirrors
 * the returned status and approval into the cached "app_user" JSON, and then moves the view on. It
 * also fetches content links, caches them as JSON under "VIEW_CORPORATE_INDUCTION_LINKS" and asks
 * the view to load them. Progress goes to the attached IActionWebView through
 * onStartRequest/onFinishRequest, and failures go through displayErrorDialog.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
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

public class ViewCorporateInductionFragmentPresenter extends BasePresenter<IActionWebView> {

    public RestClientModule restClientModule = new RestClientModule();
    private IActionsService iActionsService;
    private IContentService iContentService;

    /**
     * restClientModule is initialized by its field initializer before this body runs, so both
     * getService calls can use it.
     */
    public ViewCorporateInductionFragmentPresenter(IActionWebView view) {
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
                // Completion is flagged in onComplete, which is separate from onFinish's
                // onFinishRequest.
                view.setDoneRequest(true);

            }

            @Override
            public void onSuccess(Response<UserStatus> userStatusResponse) {
                // Navigation is not triggered here. On a success code,
                // updateActionStatusCacheValues calls clickNext itself after saving. Any other
                // code shows a parsed error instead.
                if (userStatusResponse.code() == C.SUCCESS_RESPONSE) {
                    updateActionStatusCacheValues(userStatusResponse.body());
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
     * Deserializes the cached user and finds the first action whose id equals the response's
     * action id. It copies both status and approval onto that action's ActionStatus in place, then
     * serializes the user back under "app_user". Because of the break, any later action with the
     * same id keeps its old values. If nothing matches, the user is saved unchanged.
     */
    public void updateActionStatusCacheValues(UserStatus userStatusResponse) {
        String entry = CacheEditor.getEntry("app_user");
        User user = new Gson().fromJson(entry, User.class);
        for (Action action : user.getUserActions()) {
            if (action.getId() == userStatusResponse.getActionId()) {
                action.getUserAction().setStatus(userStatusResponse.getStatus());
                action.getUserAction().setApproval(userStatusResponse.getApproval());
                break;
            }
        }
        String json = new Gson().toJson(user);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", json));
        // clickNext is called after the cache write, so every caller of this method, not only
        // markAsComplete, also moves the view forward.
        view.clickNext();
    }

    public void getWebLinks(String contentKey) {
        addSubscribe(iContentService.getContents(contentKey), new RxNetworkCallback<Response<List<Content>>>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<List<Content>> listResponse) {
                // The success-code check lives here rather than in onSuccessfulGetWebLinks. That
                // method therefore assumes a successful response when called directly.
                if (listResponse.code() == C.SUCCESS_RESPONSE) {
                    onSuccessfulGetWebLinks(listResponse);
                } else {
                    onFailureRequest(ErrorUtility.parseError(listResponse));
                }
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
     * Gson needs the TypeToken to record the generic List<Content> type. Caching happens before
     * loadWebLinks so the view can read the fresh list from that key.
     */
    public void onSuccessfulGetWebLinks(Response<List<Content>> listResponse) {
        List<Content> resultList = listResponse.body();
        String json = new Gson().toJson(resultList, new TypeToken<List<Content>>() {
        }.getType());
        CacheEditor.putNewOrModifyEntry(new Pair<>("VIEW_CORPORATE_INDUCTION_LINKS", json));
        view.loadWebLinks();
    }

    /**
     * This is the shared error sink for transport failures and non-success codes of the links
     * request.
     */
    public void onFailureRequest(ApiError error) {
        view.displayErrorDialog(error);
    }
}
