/*
 * Runs the feedback step of a user action in a fixed order. getProvideFeedbackActionStatus records
 * the action id and tells the view whether to show the main content or the post-feedback message.
 * submitFeedback sends the answers and, on success, calls confirmAction. confirmAction marks the
 * recorded action "Completed" on the server, copies the returned status into the cached user, and
 * ends on the post-feedback message. The recorded id is the state these steps share, so the status
 * call has to run before feedback is submitted.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ActionStatus;
import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IQuestionsService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFeedback;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Response;

public class ProvideFeedbackPresenter extends BasePresenter<IActionFeedback> {
    private RestClientModule restClientModule = new RestClientModule();
    private IQuestionsService questionsService;
    User appUser;
    /**
     * Set only by getProvideFeedbackActionStatus and read by confirmAction; it is 0 until the
     * status call has run.
     */
    int provide_feedback_actionId;
    List<Action> userActionsList;
    String userJson;
    UserStatus userStatus;
    private IActionsService actionsService;

    public ProvideFeedbackPresenter(IActionFeedback view) {
        super.attachView(view);

        questionsService = restClientModule.getService(IQuestionsService.class);
        actionsService   = restClientModule.getService(IActionsService.class);
    }

    public void getProvideFeedbackActionStatus(UserActions action) {
        // The id is stored before the request goes out, so it is set even if the status request
        // fails.
        provide_feedback_actionId = action.getActionId();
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

                        try {
                            if (response.code() == C.SUCCESS_RESPONSE) {
                                // Only the exact string "Completed" counts as done; any other
                                // status, including null, shows the main content.
                                if ("Completed".equals(response.body().getStatus())) {
                                    view.showPostMessage();
                                } else {
                                    view.showMainContent();
                                }
                            } else {
                                view.displayErrorDialog(ErrorUtility.parseError(response));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the response, such as a null
                            // body, goes to the same error dialog as a transport failure, with
                            // code "500" and the exception's class name as the error type.
                            this.onFailure("500", e.getClass().getName(), e.getMessage());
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
     * Builds a completion request from the stored action id with status "Completed" and sends it.
     */
    public void confirmAction() {

            UserActions action = new UserActions();
            action.setActionId(provide_feedback_actionId);
            action.setStatus("Completed");

            addSubscribe(actionsService.completeUserAction(action),
                    new RxNetworkCallback<Response<UserStatus>>() {
                        @Override
                        protected void onStart() {
                            view.onStartRequest();
                        }

                        @Override
                        public void onComplete() {
                            view.setDoneRequest(true);
                            // The post-feedback message is shown from onComplete, not from
                            // onSuccess, so it does not depend on a success status code.
                            feedbackFinished();

                        }

                        @Override
                        public void onSuccess(Response<UserStatus> response) {
                            try {
                                if (response.code() == C.SUCCESS_RESPONSE) {
                                    userStatus = response.body();
                                    // The server's returned status, not the "Completed" literal
                                    // that was sent, is what gets cached.
                                    updateActionStatusCacheValues(userStatus);
                                } else {
                                    view.displayErrorDialog(ErrorUtility.parseError(response));
                                }
                            } catch (Exception e) {
                                this.onFailure("500", e.getClass().getName(), e.getMessage());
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
     * On a successful status code the chain continues into confirmAction, which starts its own
     * request and its own start and finish callbacks.
     */
    public void submitFeedback(List<Feedback> feedbackList) {
        addSubscribe(questionsService.sendFeedback(feedbackList),
                new RxNetworkCallback<Response<FeedbackStatus>>() {
                    @Override
                    protected void onStart() {
                        view.onStartRequest();
                    }

                    @Override
                    public void onSuccess(Response<FeedbackStatus> response) {

                        if (response.code() == C.SUCCESS_RESPONSE) {
                            confirmAction();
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

                    // Left empty because completion is signalled by confirmAction's callback
                    // instead.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void feedbackFinished() {
        view.showPostMessage();
    }

    /**
     * Same read-modify-write of the cached "app_user" JSON as in the document presenter. Here the
     * user, its action list and the JSON string are kept in fields and not in locals, and each
     * call overwrites them.
     */
    public void updateActionStatusCacheValues(UserStatus userStatus) {
        Gson gson = new Gson();
        userJson = CacheEditor.getEntry("app_user");
        appUser = gson.fromJson(userJson, User.class);

        userActionsList = appUser.getUserActions();

        for (Action action : userActionsList) {
            if (action.getId() == userStatus.getActionId()) {
                ActionStatus actionStatus = action.getUserAction();
                actionStatus.setStatus(userStatus.getStatus());
                action.setUserAction(actionStatus);
            }

        }

        appUser.setUserActions(userActionsList);
        userJson = gson.toJson(appUser);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", userJson));
    }
}
