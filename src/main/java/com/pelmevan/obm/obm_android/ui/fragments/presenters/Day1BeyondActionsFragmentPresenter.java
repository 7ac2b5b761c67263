/*
 * Attaches an actions-list view and adds no requests or other behaviour beyond what BasePresenter
 * provides.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;

public class Day1BeyondActionsFragmentPresenter extends BasePresenter<IActionsListFragmentView> {

    private static final String TAG = Day1BeyondActionsFragmentPresenter.class.getName();

    public Day1BeyondActionsFragmentPresenter(IActionsListFragmentView view) {
        attachView(view);
    }
}
