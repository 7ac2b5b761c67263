/*
 * Loads and uploads a user's identity documents, then refreshes one action's status in the locally
 * cached user. Each public method starts a request through addSubscribe with an RxNetworkCallback,
 * and the callback drives the view: onStartRequest when the request starts, onFinishRequest when
 * it finishes, setDoneRequest(true) on completion, and displayErrorDialog for a failed response or
 * transport error. getUserStatus also writes back into the cache: it rewrites the "app_user" JSON
 * entry and sets the "fromAction" flag, and other screens may read both.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ActionStatus;
import com.pelmevan.obm.obm_android.models.IdDocuments;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideDocumentsView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ProvideDocumentsPresenter extends BasePresenter<ProvideDocumentsView> {

    public RestClientModule restClientModule = new RestClientModule();
    User user;
    IActionsService actionsService;
    IUserService userService;

    /**
     * The view is attached before the services are created, so every callback built later can
     * reach view.
     */
    public ProvideDocumentsPresenter(ProvideDocumentsView view) {
        super.attachView(view);
        actionsService = restClientModule.getService(IActionsService.class);
        userService = restClientModule.getService(IUserService.class);
    }

    /**
     * Fetches the documents stored under documentId and passes the response body to onGetDocuments
     * only when the status code equals C.SUCCESS_RESPONSE.
     */
    public void getDocuments(final String documentId) {
        addSubscribe(userService.getDocuments(documentId), new RxNetworkCallback<Response<IdDocuments>>() {
            @Override
            protected void onStart() {
                ProvideDocumentsPresenter.this.view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<IdDocuments> response) {

                if(response.code() == C.SUCCESS_RESPONSE){
                    ProvideDocumentsPresenter.this.view.onGetDocuments(response.body());
                } else{
                    ApiError apiError = ErrorUtility.parseError(response);
                    // An "ItemFindError" exception is silently ignored, so a lookup that finds
                    // nothing shows no dialog; any other API error is shown.
                    if(!apiError.getException().equals("ItemFindError")) {
                        view.displayErrorDialog(apiError);
                    }
                }

            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                ApiError apiError = ErrorUtility.parseError(code, errorType, errorMessage);
                view.displayErrorDialog(apiError);
            }

            @Override
            public void onFinish() {
                ProvideDocumentsPresenter.this.view.onFinishRequest();
            }

            @Override
            public void onComplete() {
                ProvideDocumentsPresenter.this.view.setDoneRequest(true);

            }
        });

    }

    /**
     * Either file may be null, and its part then stays null. Each part that is present takes its
     * name and media type from the file's name, and primaryDocumentType is always sent as the
     * "type" form field.
     */
    public void submitDocuments(File primaryDocument,
                                File secondaryDocument,
                                String primaryDocumentType,
                                String primaryDocumentId){

        MultipartBody.Part primaryDocumentPart = null;
        MultipartBody.Part secondaryDocumentPart = null;

        if (primaryDocument != null) {
            // Any name ending in "png" gives ".png"; every other name falls back to ".jpeg". For
            // "scan.png" the part is named "primary-.png" and typed image/png, and for "scan.jpg"
            // it is named "primary-.jpeg" and typed image/jpeg.
            String fileExtension = primaryDocument.getName().endsWith("png") ? ".png" : ".jpeg";
            String primaryDocumentFilename = "primary-" + fileExtension;
            RequestBody primaryDocumentBody = RequestBody.create(
                    MediaType.parse(primaryDocumentFilename.endsWith("png")?"image/png" : "image/jpeg"),
                    primaryDocument
            );

            primaryDocumentPart = MultipartBody.Part.createFormData("primary",
                    primaryDocumentFilename,
                    primaryDocumentBody);
        }

        if (secondaryDocument != null) {
            String fileExtension = secondaryDocument.getName().endsWith("png") ? ".png" : ".jpeg";
            String secondaryDocumentFileName = "secondary-" + fileExtension;
            RequestBody secondaryDocumentBody = RequestBody.create(
                    MediaType.parse(secondaryDocumentFileName.endsWith("png") ? "image/png" : "image/jpeg"),
                    secondaryDocument
            );


            secondaryDocumentPart = MultipartBody.Part.createFormData("secondary",
                    secondaryDocumentFileName,
                    secondaryDocumentBody);
        }

        final MultipartBody.Part typePart = MultipartBody.Part.createFormData("type", primaryDocumentType);

        // Null parts are passed straight to uploadDocuments together with the type part and
        // primaryDocumentId.
        addSubscribe(userService.uploadDocuments(primaryDocumentPart, secondaryDocumentPart,
                typePart, primaryDocumentId), new RxNetworkCallback<Response<UserStatus>>() {
            @Override
            protected void onStart() {
                ProvideDocumentsPresenter.this.view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<UserStatus> response) {
                if (response.code() == C.SUCCESS_RESPONSE) {
                    // A successful upload ends on the view's completed state. The returned
                    // UserStatus is passed along, but onSubmitDocumentsSuccess does not read it.
                    ProvideDocumentsPresenter.this.onSubmitDocumentsSuccess(response.body());
                } else {
                    ApiError apiError = ErrorUtility.parseError(response);
                    view.displayErrorDialog(apiError);
                }
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                ApiError apiError = ErrorUtility.parseError(code, errorType, errorMessage);
                view.displayErrorDialog(apiError);
            }

            @Override
            public void onFinish() {
                ProvideDocumentsPresenter.this.view.onFinishRequest();

            }

            @Override
            public void onComplete() {
                ProvideDocumentsPresenter.this.view.setDoneRequest(true);

            }
        });
    }

    private void onSubmitDocumentsSuccess(UserStatus userStatus){
        view.showCompleted();
    }

    /**
     * Requests the status of one user action and, on success, copies that status into the cached
     * user.
     */
    public void getUserStatus(UserActions action) {
        addSubscribe(actionsService.getUserStatus(action),
                new RxNetworkCallback<Response<UserStatus>>() {
                    @Override
                    protected void onStart() {
                        view.onStartRequest();
                    }

                    @Override
                    public void onComplete() {
                        view.setDoneRequest(true);
                    }

                    @Override
                    public void onSuccess(Response<UserStatus> response) {
                        if (response.code() == C.SUCCESS_RESPONSE) {
                            onSuccessfulGetUserStatus(response.body());
                            // "fromAction" is set to "true" only after the cache update has
                            // succeeded. A non-success status code stores "false" before the error
                            // dialog is shown, while a transport failure leaves the flag
                            // unchanged.
                            CacheEditor.putNewOrModifyEntry(new Pair<>("fromAction", "true"));
                        } else {
                            CacheEditor.putNewOrModifyEntry(new Pair<>("fromAction", "false"));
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


                });
    }

    /**
     * Reads the cached user, sets the status of every action whose id equals
     * userStatus.getActionId(), and writes the user back as JSON. Requires the "app_user" cache
     * entry to already hold a user with an action list.
     */
    void onSuccessfulGetUserStatus(UserStatus userStatus) {

        Gson gson = new Gson();
        String userJson = CacheEditor.getEntry("app_user");
        User appUser = gson.fromJson(userJson, User.class);

        List<Action> userActions = appUser.getUserActions();


        for (Action action : userActions) {
            if (action.getId() == userStatus.getActionId()) {
                // The ActionStatus object is changed in place and then set back on the same
                // action, so the list holds the new status when it is serialized.
                ActionStatus actionStatus = action.getUserAction();
                actionStatus.setStatus(userStatus.getStatus());
                action.setUserAction(actionStatus);
            }

        }

        appUser.setUserActions(userActions);
        userJson = gson.toJson(appUser);
        // Replaces the whole "app_user" entry, so any other field of the cached user is written
        // back as it was read.
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));

    }
}
