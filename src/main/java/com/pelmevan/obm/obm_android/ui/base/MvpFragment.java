/*
 * Base for plain fragments that own a presenter. The presenter is created after the base has bound
 * the views and is detached after the base has cleared its own subscriptions on destroy.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment{
    protected P presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before the view, and so the presenter, was ever
        // created.
        if (presenter != null)
            presenter.dettachView();
    }

    /**
     * Instantiate a presenter instance
     *
     * @return The {@link BasePresenter} for this view
     */
    protected abstract P createPresenter();
}
