/*
 * Attaches an actions-list view and creates an IActionsService from its own RestClientModule in
 * the constructor. It declares no methods that call the service or the view. userJson and appUser
 * are package-visible fields that start as null.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionsListFragmentView;

public class PreDay1ActionsListFragmentPresenter extends BasePresenter<IActionsListFragmentView> {


    public RestClientModule restClientModule = new RestClientModule();
    IActionsService ActionsService;
    String userJson;
    User appUser;

    public PreDay1ActionsListFragmentPresenter(IActionsListFragmentView view) {
        attachView(view);
        ActionsService = restClientModule.getService(IActionsService.class);
    }
}
