/*
 * Presents an employee-benefits web-view screen. It posts the completion of a user action, and on
 * the success code it writes the returned status and approval into the cached "app_user" JSON
 * before telling the view to go to the next step. It also fetches content links, stores them as
 * JSON under "VIEW_EMPLOYEE_BENEFITS_LINKS" and then has the view load them. Start and finish of
 * each request, and every error, are passed to the attached IActionWebView.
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

public class ViewEmployeeBenefitsFragmentPresenter extends BasePresenter<IActionWebView> {
    public RestClientModule restClientModule = new RestClientModule();

    IActionsService iActionsService;
    IContentService iContentService;

    /**
     * The view is attached through the base class for the callbacks to use. restClientModule has
     * already been built by its initializer when the services are requested.
     */
    public ViewEmployeeBenefitsFragmentPresenter(IActionWebView view) {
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
                // setDoneRequest(true) is raised in onComplete, apart from the onFinishRequest
                // call in onFinish.
                view.setDoneRequest(true);
            }

            @Override
            public void onSuccess(Response<UserStatus> userStatusResponse) {
                // Only C.SUCCESS_RESPONSE updates the cache and navigates. The cache write comes
                // first so a "app_user" read triggered by clickNext sees the new status. Any other
                // code shows an ApiError parsed from the response.
                if (userStatusResponse.code() == C.SUCCESS_RESPONSE) {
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
     * Reads and deserializes "app_user", then updates status and approval on the first action
     * whose id matches the response's action id. It breaks after that match, so duplicates further
     * on are left alone. The whole user is then re-serialized and stored under the same key. When
     * no action matches, the user is stored unchanged.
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
    }

    /**
     * onSuccess forwards every response, whatever its status code, to onSuccessfulGetWebLinks,
     * which decides between caching and error. onComplete does nothing, so this request never sets
     * the done flag.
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
     * For the success code, the body is serialized with a TypeToken so Gson writes it as
     * List<Content>. It is stored before loadWebLinks so the view reads the new list. Any other
     * code becomes an ApiError via onFailureRequest.
     */
    public void onSuccessfulGetWebLinks(Response<List<Content>> listResponse) {
        if (listResponse.code() == C.SUCCESS_RESPONSE) {
            List<Content> resultList = listResponse.body();
            String json = new Gson().toJson(resultList, new TypeToken<List<Content>>() {
            }.getType());
            CacheEditor.putNewOrModifyEntry(new Pair<>("VIEW_EMPLOYEE_BENEFITS_LINKS", json));
            view.loadWebLinks();
        } else {
            onFailureRequest(ErrorUtility.parseError(listResponse));
        }
    }

    /**
     * One error route serves both transport failures and non-success responses of the links
     * request.
     */
    public void onFailureRequest(ApiError error) {
        view.displayErrorDialog(error);
    }
}
