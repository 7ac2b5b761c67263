/*
 * Sends a tax code declaration with its signature image through
 * IUserService.saveTaxCodeDeclaration, then completes the user's action identified by
 * C.PROVIDE_TAX_CODE_DECLARATION_ID. The save uses the shared callback field. Its success branch
 * reads the cached app_user JSON and starts markAsComplete, whose success makes the view delete
 * the tcd_cache and tcd_current_page_cache values and go to the next step. downloadIrdNotes is a
 * separate request whose body is handed to the view's loadPdfFile.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.TaxCodeDeclaration;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.ProvideTaxCodeDeclarationView;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ProvideTaxCodeDeclarationPresenter extends BasePresenter<ProvideTaxCodeDeclarationView> {

    public RestClientModule restClientModule = new RestClientModule();

    IUserService iUserService;
    IActionsService iActionsService;
    /**
     * Used only by downloadIrdNotes.
     */
    private IContentService iContentService;

    /**
     * Attaches the view before fetching the three services that the requests reuse.
     */
    public ProvideTaxCodeDeclarationPresenter(ProvideTaxCodeDeclarationView view){
        attachView(view);
        this.iUserService = restClientModule.getService(IUserService.class);
        this.iActionsService = restClientModule.getService(IActionsService.class);
        this.iContentService = restClientModule.getService(IContentService.class);
    }

    /**
     * Only saveTaxCodeDeclarationForm uses this callback. A 200 blanks tcd_cache and only then
     * marks the action complete, so a form the server did not take leaves the action open.
     */
    RxNetworkCallback<Response<FeedbackStatus>> callback = new RxNetworkCallback<Response<FeedbackStatus>>() {
        @Override
        protected void onStart() {
            view.onStartRequest();
        }

        @Override
        public void onComplete() {}

        @Override
        public void onSuccess(Response<FeedbackStatus> response) {
            if(response.code() == C.SUCCESS_RESPONSE){
                CacheEditor.putNewOrModifyEntry(new Pair("tcd_cache", ""));
                // Gson.fromJson returns null for null input, so a missing app_user entry throws
                // here before markAsComplete runs, after tcd_cache has already been blanked.
                markAsComplete(new UserActions(new Gson().fromJson(CacheEditor.getEntry("app_user"), User.class).getId(), C.PROVIDE_TAX_CODE_DECLARATION_ID, "Completed"));
            }else
            {
                view.displayErrorDialog(ErrorUtility.parseError(response));
                view.onFinishRequest();
            }
        }
        @Override
        public void onFailure(String code, String errorType , String errorMessage) {
            onFailureResponse(code, errorType, errorMessage);
        }

        @Override
        public void onFinish() {
            view.onFinishRequest();
        }
    };

    /**
     * Called from callback after a successful save. onComplete sets the view's done flag, and only
     * a success status runs onSuccessfulMarkAsComplete; other statuses show a parsed error.
     */
    public void markAsComplete(UserActions userAction) {
        addSubscribe( this.iActionsService.completeUserAction(userAction), new  RxNetworkCallback<Response<UserStatus>>()
        {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onComplete() {
                view.setDoneRequest(true);
            }

            @Override
            public void onSuccess(Response<UserStatus> response) {

                if(response.code() == C.SUCCESS_RESPONSE){
                    onSuccessfulMarkAsComplete();
                }else
                {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }
            }
            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Null strings are sent as empty values, and a null NZCitizen or validVisa is sent as "false".
     * For example, a declaration with only a first name sends that name, empty lastName, IRDNumber
     * and taxCode, and false for both flags. signDate is used as given.
     */
    public void saveTaxCodeDeclarationForm(TaxCodeDeclaration taxCodeDeclaration, File signFile, String signDate){
        // Always labelled image/png and named tcd-signature.png, whatever the file holds.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), signFile);
        MultipartBody.Part signature = MultipartBody.Part.createFormData("signature", "tcd-signature.png", requestFile);
        MultipartBody.Part signDt = MultipartBody.Part.createFormData("signDate", signDate);
        MultipartBody.Part firstName = MultipartBody.Part.createFormData("firstName", taxCodeDeclaration.getFirstName() != null ? taxCodeDeclaration.getFirstName() : "");
        MultipartBody.Part lastName = MultipartBody.Part.createFormData("lastName", taxCodeDeclaration.getLastName() != null ? String.valueOf(taxCodeDeclaration.getLastName()) : "");
        MultipartBody.Part IRDNumber = MultipartBody.Part.createFormData("IRDNumber", taxCodeDeclaration.getIRDNumber() != null ? taxCodeDeclaration.getIRDNumber() : "");
        MultipartBody.Part taxCode = MultipartBody.Part.createFormData("taxCode", taxCodeDeclaration.getTaxCode() != null ?  taxCodeDeclaration.getTaxCode() : "");
        MultipartBody.Part NZCitizen = MultipartBody.Part.createFormData("NZCitizen", taxCodeDeclaration.getNZCitizen() != null ? String.valueOf(taxCodeDeclaration.getNZCitizen()) : "false" );
        MultipartBody.Part validVisa = MultipartBody.Part.createFormData("validVisa", taxCodeDeclaration.getValidVisa() != null ?  String.valueOf(taxCodeDeclaration.getValidVisa()) : "false" );
        addSubscribe(this.iUserService.saveTaxCodeDeclaration(firstName, lastName, IRDNumber, taxCode, NZCitizen, validVisa, signature, signDt), this.callback);
    }

    /**
     * Leaves CacheEditor alone, since tcd_cache was blanked in callback. It asks the view to drop
     * both keys, then calls clickNext.
     */
    void onSuccessfulMarkAsComplete() {
        this.view.deleteCachedFormValues("tcd_cache", "tcd_current_page_cache");
        this.view.clickNext();
    }

    /**
     * Every onFailure hook in this presenter ends here, showing one dialog parsed from code, type
     * and message.
     */
    void onFailureResponse(String code, String errorType, String errorMessage){
        this.view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
    }

    /**
     * This presenter never reads or closes the body; it passes the body whole to view.loadPdfFile.
     */
    public void downloadIrdNotes(){
        addSubscribe(iContentService.downloadIrdNotes(), new RxNetworkCallback<ResponseBody>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ResponseBody responseBody) {

                onSuccessfulResponse(responseBody);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
            }

            @Override
            public void onFinish() {
                view.onFinishRequest();
            }
        });
    }

    /**
     * Public. It calls onFinishRequest right after loadPdfFile returns, so the progress display
     * ends once the view has taken the body.
     */
    public void onSuccessfulResponse(ResponseBody body){
        view.loadPdfFile(body);
        view.onFinishRequest();
    }
}
