/*
 * Callbacks a presenter drives on an action screen: request start and finish, the done flag, error
 * dialogs, and clickNext once an update succeeds.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IActionDetailsFragmentView {

    void displayErrorDialog(ApiError apiError);

    void setDoneRequest(boolean doneRequest);

    void onStartRequest();

    void onFinishRequest();

    void clickNext();
}
