/*
 * Base for activities that own a presenter. The presenter is created before super.onCreate, so it
 * already exists during base setup. The security helpers run afterwards, and on destroy the
 * presenter is detached after the base teardown.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelmevan.obm.obm_android.utils.Helpers;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        Helpers.setSecureFlag(activity);
        Helpers.enableVerifyApps(this, activity);
    }

    /**
     * Instantiate a presenter instance
     *
     * @return The {@link BasePresenter} for this view
     */

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when createPresenter returned null.
        if (presenter != null) {
            presenter.dettachView();
        }

    }



}
