/*
 * Asks the content service which features are new for a given terms version and build version. On
 * a success status it caches the returned Feature as JSON under "new_feature_cache" and tells the
 * view to show it. When no features are found, reported as the "noFeaturesFoundError" exception
 * from either a failed call or a non-success response, the view is dismissed silently. Any other
 * error dismisses the view and shows a dialog. The view and service come in through the
 * constructor rather than attachView.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Feature;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IWhatsNewActivity;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import retrofit2.Response;

public class WhatsNewPresenter extends BasePresenter<IWhatsNewActivity>{
    public RestClientModule restClientModule = new RestClientModule();
    IContentService iContentService;

    /**
     * Assigning the field directly has the same effect as attachView.
     */
    public WhatsNewPresenter(IWhatsNewActivity view, IContentService iContentService) {
        this.view = view;
        this.iContentService = iContentService;
    }

    public void getNewFeatures(String tnc_version, String build_version) {
        addSubscribe(iContentService.getNewFeatures(new Feature(tnc_version, build_version)), new RxNetworkCallback<Response<Feature>>() {

            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<Feature> featureResponse) {
                onSuccessfulGetResponse(featureResponse);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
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
     * Both branches end by calling onFinishRequest themselves. On a non-success status the view is
     * dismissed before the error is examined.
     */
    public void onSuccessfulGetResponse(Response<Feature> featureResponse) {
        if (featureResponse.code() == C.SUCCESS_RESPONSE) {
            saveNewFeatureToCache(featureResponse.body());
            view.showNewFeatures();
        }
        else {
            view.dismiss();
            parseGetFeatureError(featureResponse);
        }
        view.onFinishRequest();
    }

    public void onFailureResponse(String code, String errorType, String errorMessage) {
        view.onFinishRequest();
        view.dismiss();
        // This is an exact, case-sensitive match on the error type. Any other type, including a
        // different casing, shows a dialog.
        if (!errorType.equals("noFeaturesFoundError"))
            view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));

    }


    public void saveNewFeatureToCache(Feature body) {
        Gson data = new Gson();
        String featureJson = data.toJson(body);
        CacheEditor.putNewOrModifyEntry(new Pair<>("new_feature_cache", featureJson));
    }

    /**
     * The body of the error response is parsed into an ApiError, and its exception name is
     * compared ignoring case.
     */
    public void parseGetFeatureError(Response<Feature> errorResponse) {
        ApiError parseError = ErrorUtility.parseError(errorResponse);
        if(!parseError.getException().equalsIgnoreCase("noFeaturesFoundError")){
            view.displayErrorDialog(parseError);
        }
    }
}
