/*
 * Attaches a forgot-password view and nothing else; it sends no requests, so none of the view's
 * callbacks are driven from here.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IForgotPasswordFragmentView;

public class PasswordResetSuccessFragmentPresenter extends BasePresenter<IForgotPasswordFragmentView> {

    public PasswordResetSuccessFragmentPresenter(IForgotPasswordFragmentView view) {
        attachView(view);
    }

}
