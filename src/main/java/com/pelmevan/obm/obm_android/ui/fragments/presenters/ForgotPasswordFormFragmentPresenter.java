/*
 * Validates the forgot-password email and posts a reset request through the user service with a
 * Retrofit enqueue callback. validateResetForm sets the error text, message visibility and reset
 * button together, and resetPassword disables the button before sending. Results reach the view
 * either as successPage or as an error dialog.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Log;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserDetails;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.ForgotPasswordFormFragment;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IForgotPasswordFragmentView;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFormFragmentPresenter extends BasePresenter<IForgotPasswordFragmentView> {

    public RestClientModule restClientModule = new RestClientModule();
    IUserService UserService;
    private static final String TAG = ForgotPasswordFormFragment.class.getName();

    public ForgotPasswordFormFragmentPresenter(IForgotPasswordFragmentView view) {
        attachView(view);
        UserService = restClientModule.getService(IUserService.class);
    }


    /**
     * The button is disabled before the call and is not turned back on here after an error; only a
     * later validateResetForm that passes enables it again.
     */
    public void resetPassword(UserDetails userDetails) {

        try {
            //disable button on click so it will not be clicked more then once
            view.enableResetButton(false);

            Call<Void> passwordResetCall = UserService.resetpassword(userDetails);

            passwordResetCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    // HTTP 404 is handled like C.SUCCESS_RESPONSE and shows successPage; any other
                    // code goes to the error dialog.
                    if (response.code() == C.SUCCESS_RESPONSE || response.code() == HttpURLConnection.HTTP_NOT_FOUND) {

                        view.successPage();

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
            // Covers errors thrown while building or enqueuing the call; callback results are
            // handled in onResponse and onFailure.
            view.displayErrorDialog(new ApiError());
        }


    }

    /**
     * Checks emptiness first, so "" gets error_field_required and a non-empty value rejected by
     * Helpers.isUsernameValid gets tsl_error. Both failures show the message and disable the
     * button. A passing value hides the message and enables the button. A null email would throw
     * at length().
     */
    public boolean validateResetForm(String email) {
        // Check for a valid email address.
        if (email.length() == 0) {
            view.setErrorMessageText(R.string.error_field_required);
            view.showErrorMessage(true);
            view.enableResetButton(false);
            return false;
        } else if (!Helpers.isUsernameValid(email)) {
            view.setErrorMessageText(R.string.tsl_error);
            view.showErrorMessage(true);
            view.enableResetButton(false);
            return false;
        }

        view.showErrorMessage(false);
        view.enableResetButton(true);
        return true;
    }


}
