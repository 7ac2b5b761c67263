/*
 * Downloads the KS3 notes PDF and hands the raw response body to the view to display, with the
 * view showing a progress state while the download runs.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideKiwiSaverFormView;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;

import okhttp3.ResponseBody;

public class ProvideKiwiSaverFormPresenter extends BasePresenter<ProvideKiwiSaverFormView> {

    IUserService iUserService;
    IActionsService iActionsService;
    private IContentService iContentService;
    public RestClientModule restClientModule = new RestClientModule();

    public ProvideKiwiSaverFormPresenter(ProvideKiwiSaverFormView view) {
        super.attachView(view);
        iUserService = restClientModule.getService(IUserService.class);
        iActionsService = restClientModule.getService(IActionsService.class);
        iContentService = restClientModule.getService(IContentService.class);

    }

    /**
     * A success here depends only on the body being delivered; no status code is checked before
     * the PDF is handed to the view.
     */
    public void downloadKs3Notes() {
        addSubscribe(iContentService.downloadKs3Notes(), new RxNetworkCallback<ResponseBody>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // "KS3" is the note type the view gets together with the body.
                onSuccessfulResponse(responseBody, "KS3");
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
            }

            @Override
            public void onFinish() {
                view.onFinishRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes the body and type to loadPdfFile and then clears the progress state at once. The
     * callback's onFinish calls onFinishRequest as well, so the view may receive it twice.
     */
    public void onSuccessfulResponse(ResponseBody responseBody,String noteType) {
        view.loadPdfFile(responseBody, noteType);
        view.onFinishRequest();

    }
}
