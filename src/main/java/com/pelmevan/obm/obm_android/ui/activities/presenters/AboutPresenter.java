/*
 * Presenter for the about screen: the constructor stores the view and builds a content service
 * from a new REST client module, and a terms-and-conditions click is passed straight back to the
 * view's clickTnc.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import com.pelmevan.obm.obm_android.models.Feature;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IAboutActivity;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;

public class AboutPresenter extends BasePresenter<IAboutActivity> {

    public RestClientModule restClientModule = new RestClientModule();
    IContentService iContentService;
    Feature feature;
    String featureJson;

    public AboutPresenter(IAboutActivity view) {
        this.view = view;
        this.iContentService = restClientModule.getService(IContentService.class);
    }

    public void onTnCClick() {
        view.clickTnc();
    }
}
