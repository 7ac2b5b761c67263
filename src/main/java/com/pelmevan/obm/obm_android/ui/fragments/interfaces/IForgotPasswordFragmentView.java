/*
 * Forgot-password form callbacks; the presenter sets error text from string resource ids, toggles
 * the message and reset button, and calls successPage after a reset request.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IForgotPasswordFragmentView {

    void displayErrorDialog(ApiError apiError);

    String getEmail();

    void setErrorMessageText(int errorMessage);

    void showErrorMessage(boolean showErrorMessage);

    void enableResetButton(boolean enableResetButton);

    void setDoneRequest(boolean doneRequest);

    void successPage();
}
