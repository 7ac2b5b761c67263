/*
 * Callbacks for an actions list screen; updateValues receives whatever UserStatus the presenter
 * last stored, which can be null.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.utils.ApiError;

public interface IActionsListFragmentView {

    void displayErrorDialog(ApiError apiError);

    void setDoneRequest(boolean doneRequest);

    void updateValues(UserStatus userStatus);
}
