/*
 * Base for web-view fragments that own a presenter. createPresenter is called once onViewCreated
 * has run in the superclass, so the presenter is null before the view exists. onPause only
 * delegates to the superclass.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelmevan.obm.obm_android.ui.fragments.ActionWebViewFragment;

public abstract class MvpWebViewFragment<P extends BasePresenter> extends ActionWebViewFragment{
    protected P presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Instantiate a presenter instance
     *
     * @return The {@link BasePresenter} for this view
     */
    protected abstract P createPresenter();
}
