/*
 * Presenter for the FAQ screen that only attaches its view; it holds no state and makes no
 * requests.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import com.pelmevan.obm.obm_android.ui.activities.interfaces.IFaqActivityView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;

public class FaqActivityPresenter extends BasePresenter<IFaqActivityView> {

    public FaqActivityPresenter(IFaqActivityView view) {
        super.attachView(view);
    }
}
