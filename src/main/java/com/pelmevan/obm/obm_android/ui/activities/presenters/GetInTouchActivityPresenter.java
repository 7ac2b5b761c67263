/*
 * Presenter for the contact form. validateForm enables the message field and the send button from
 * the view's current input. sendMessage posts the feedback with the given auth token through
 * Retrofit's asynchronous enqueue and reports success, a server error or a network error back to
 * the view.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IGetInTouchActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInTouchActivityPresenter extends BasePresenter<IGetInTouchActivityView> {

    public RestClientModule restClientModule = new RestClientModule();
    private final IUserService UserService;

    public GetInTouchActivityPresenter(IGetInTouchActivityView view) {
        super.attachView(view);
        this.UserService = restClientModule.getService(IUserService.class);
    }

    public void sendMessage(String authToken, Feedback inputData) {
        // Both callbacks end with onFinishRequest, so the view's request state is cleared for any
        // status and when the call fails outright.
        UserService.getInTouch(authToken, inputData).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only the exact success code counts as sent; any other status is parsed into an
                // error for the dialog.
                if (response.code() == C.SUCCESS_RESPONSE) {
                    view.showConfirmMessageSent();
                } else {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }

                view.onFinishRequest();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                view.displayErrorDialog(ErrorUtility.parseError(throwable));
                view.onFinishRequest();
            }
        });
    }

    public void validateForm() {
        if (view.getCategory().length() > 0) {
            view.enableTextField(true);
        } else {
            view.enableTextField(false);
        }

        // The send button depends only on the message text and is checked separately from the
        // category, so it can be enabled while the text field is disabled.
        if (Helpers.isMessageValid(view.getMessage())) {
            view.enableSendButton(true);
        } else {
            view.enableSendButton(false);
        }
    }
}
