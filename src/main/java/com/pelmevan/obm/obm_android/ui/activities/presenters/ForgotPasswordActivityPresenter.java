/*
 * Presenter for the forgot-password screen; the constructor only attaches the view, so it keeps no
 * state and sends no requests.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import com.pelmevan.obm.obm_android.ui.activities.interfaces.IForgotPasswordActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;

public class ForgotPasswordActivityPresenter extends BasePresenter<IForgotPasswordActivityView> {
    public ForgotPasswordActivityPresenter(IForgotPasswordActivityView view) {
        super.attachView(view);
    }
}
