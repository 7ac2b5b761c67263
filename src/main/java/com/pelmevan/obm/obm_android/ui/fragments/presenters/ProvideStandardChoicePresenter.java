/*
 * Builds a multipart upload from a StandardChoice form, a signature image and a list of supporting
 * files, and sends it through IUserService.saveSc. If the upload succeeds, it completes the user's
 * action through IActionsService. saveStandardChoice stores its UserActions in scUserAction, and
 * the shared callback passes that field to markAsComplete, so the field must be set before the
 * upload's response arrives. Once the completion request succeeds, the form's two cache entries
 * are blanked, the view deletes its cached values and moves to the next step. getScPdfLink is a
 * separate request whose response text is cached under sc_doc_link.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.StandardChoice;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Each request goes through addSubscribe with an RxNetworkCallback. Its onStart, onSuccess or
 * onFailure, and onFinish hooks drive the view's progress and error display.
 */
public class ProvideStandardChoicePresenter extends BasePresenter<IActionFormFragment> {

    /**
     * Field initialisers run before the constructor body, so this module already exists when the
     * constructor asks it for the three services.
     */
    public RestClientModule restClientModule = new RestClientModule();

    IActionsService iActionsService;
    IContentService iContentService;
    IUserService iUserService;

    /**
     * Attaches the view first, then fetches the services once; later requests reuse them.
     */
    public ProvideStandardChoicePresenter(IActionFormFragment view){
        attachView(view);
        this.iUserService = restClientModule.getService(IUserService.class);
        this.iActionsService = restClientModule.getService(IActionsService.class);
        this.iContentService = restClientModule.getService(IContentService.class);
    }

    /**
     * Set by saveStandardChoice and read only in callback's success branch, which passes the same
     * UserActions on to markAsComplete. It holds one action at a time, so a later save overwrites
     * it.
     */
    UserActions scUserAction = null;

    /**
     * Shared by every saveSc call. A status equal to C.SUCCESS_RESPONSE chains into markAsComplete
     * with scUserAction. Failures reported through onFailure go to onFailureResponse.
     */
    RxNetworkCallback<Response<FeedbackStatus>> callback = new RxNetworkCallback<Response<FeedbackStatus>>() {
        @Override
        protected void onStart() {view.onStartRequest();}
        @Override
        public void onComplete() {}
        @Override
        public void onSuccess(Response<FeedbackStatus> response) {
            // Any other status shows a parsed error dialog, and the action is not completed.
            if(response.code() == C.SUCCESS_RESPONSE){
                markAsComplete( scUserAction );
            }else
            {
                view.displayErrorDialog(ErrorUtility.parseError(response));
            }
        }
        @Override
        public void onFailure(String code, String errorType , String errorMessage) {onFailureResponse(code, errorType, errorMessage);}
        @Override
        public void onFinish() {view.onFinishRequest();}
    };

    /**
     * Sends the completion request for userAction. onComplete sets the view's done flag. A success
     * status runs onSuccessfulMarkAsComplete, and any other status shows a parsed error.
     */
    public void markAsComplete(UserActions userAction) {
        addSubscribe(this.iActionsService.completeUserAction(userAction), new  RxNetworkCallback<Response<UserStatus>>()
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
     * Each field of sc becomes one form part. A null value is sent as an empty string, and a null
     * smsf_trustee is sent as "false". Non-null values are sent as they are or through
     * String.valueOf. The signature and supporting files are only wrapped here; OkHttp reads their
     * contents when the request body is written.
     */
    public void saveStandardChoice(StandardChoice sc, File signFile, String signDate, List<File> supportingFiles , UserActions userAction){
        // Stored before any request starts, so callback can find it when the upload succeeds.
        this.scUserAction = userAction;
        // The signature is always labelled image/png and sent under the file name
        // sc-signature.png, whatever the file holds.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), signFile);
        MultipartBody.Part signature = MultipartBody.Part.createFormData("signature","sc-signature.png", requestFile);
        MultipartBody.Part fundType = MultipartBody.Part.createFormData("fundType", sc.getFundType() != null ? sc.getFundType() : ("") );
        MultipartBody.Part tfn = MultipartBody.Part.createFormData("tfn", sc.getTfn() != null ? String.valueOf(sc.getTfn()) : ("") );
        MultipartBody.Part fundABN = MultipartBody.Part.createFormData("fundABN", sc.getFundABN() != null ?  sc.getFundABN() : ("") );
        MultipartBody.Part fundName = MultipartBody.Part.createFormData("fundName", sc.getFundName() != null ?  sc.getFundName() : ("") );
        MultipartBody.Part fundAddress1 = MultipartBody.Part.createFormData("fundAddress1", sc.getFundAddress1() != null ?  sc.getFundAddress1() : ("") );
        MultipartBody.Part fundAddress2 = MultipartBody.Part.createFormData("fundAddress2", sc.getFundAddress2() != null ?  sc.getFundAddress2() : ("") );
        MultipartBody.Part town = MultipartBody.Part.createFormData("town", sc.getTown() != null ?  sc.getTown() : ("") );
        MultipartBody.Part state = MultipartBody.Part.createFormData("state", sc.getState() != null ?  sc.getState() : ("") );
        MultipartBody.Part postcode = MultipartBody.Part.createFormData("postcode", sc.getPostcode() != null ? String.valueOf(sc.getPostcode()) : ("") );
        MultipartBody.Part fundPhone = MultipartBody.Part.createFormData("fundPhone", sc.getFundPhone() != null ?  sc.getFundPhone() : ("") );
        MultipartBody.Part esa = MultipartBody.Part.createFormData("esa", sc.getEsa() != null ?  sc.getEsa() : ("") );
        MultipartBody.Part bsb = MultipartBody.Part.createFormData("bsb", sc.getBsb() != null ? String.valueOf(sc.getBsb()) : ("") );
        MultipartBody.Part accountNumber = MultipartBody.Part.createFormData("accountNumber", sc.getAccountNumber() != null ? sc.getAccountNumber() : ("") );
        MultipartBody.Part legalName = MultipartBody.Part.createFormData("legalName", sc.getLegalName() != null ? sc.getLegalName() : ("") );
        MultipartBody.Part accountName = MultipartBody.Part.createFormData("accountName", sc.getAccountName() != null ? sc.getAccountName() : ("") );
        MultipartBody.Part memberNumber = MultipartBody.Part.createFormData("memberNumber", sc.getMemberNumber() != null ? sc.getMemberNumber() : ("") );
        MultipartBody.Part usi = MultipartBody.Part.createFormData("usi", sc.getUsi() != null ? sc.getUsi() : ("") );
        // signDate is used as given, with no empty-string fallback.
        MultipartBody.Part signDt = MultipartBody.Part.createFormData("signDate", signDate);
        // For example, a null value sends "false" and true sends "true".
        MultipartBody.Part smsf_trustee = MultipartBody.Part.createFormData("smsf_trustee", sc.getSmsf_trustee() != null ? String.valueOf(sc.getSmsf_trustee()) : String.valueOf(false));

        // Sized to the list, so an empty list gives an empty array that no branch below indexes.
        MultipartBody.Part[] files = new MultipartBody.Part[supportingFiles.size()];
        for(int i = 0; i< supportingFiles.size(); i++)
        {
            // Only the path of each given File is used. The part's file name is that file's name,
            // so /x/payslip.jpg is sent as payslip.jpg under the field supporting.
            File file = new File(supportingFiles.get(i).getPath());
            RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
            files[i] = MultipartBody.Part.createFormData("supporting", file.getName(), fileReqBody);
        }

        // saveSc has fixed-arity overloads, so the number of supporting files decides which one is
        // called. One file fills one trailing part and two files fill two; with none, Retrofit
        // skips the null part.
        if(supportingFiles.size() == 1){
            addSubscribe(iUserService.saveSc(fundType, tfn, fundABN, fundName, fundAddress1, fundAddress2, town, state, postcode,
                    fundPhone, esa, bsb, accountNumber, legalName, accountName, memberNumber, usi, signature, signDt, smsf_trustee, files[0]), this.callback);
        }else if(supportingFiles.size() == 2){
            addSubscribe(iUserService.saveSc(fundType, tfn, fundABN, fundName, fundAddress1, fundAddress2, town, state, postcode,
                    fundPhone, esa, bsb, accountNumber, legalName, accountName, memberNumber, usi, signature, signDt, smsf_trustee, files[0], files[1]), this.callback);
        }else {
            // Reached for an empty list and for any list longer than two. In both cases null is
            // passed as the trailing part.
            addSubscribe(iUserService.saveSc(fundType, tfn, fundABN, fundName, fundAddress1, fundAddress2, town, state, postcode,
                    fundPhone, esa, bsb, accountNumber, legalName, accountName, memberNumber, usi, signature, signDt, smsf_trustee, null), this.callback);
        }
    }

    /**
     * Runs only after the completion request returns success. It blanks sc_cache and
     * sc_current_page_cache in CacheEditor, asks the view to delete its own values under the same
     * keys, then advances with clickNext.
     */
    void onSuccessfulMarkAsComplete(){
        CacheEditor.putNewOrModifyEntry(new Pair("sc_cache", ""));
        CacheEditor.putNewOrModifyEntry(new Pair("sc_current_page_cache", ""));
        this.view.deleteCachedFormValues("sc_cache", "sc_current_page_cache");
        this.view.clickNext();
    }

    /**
     * Every request's onFailure in this presenter ends here, so each failure shows as a dialog
     * parsed from code, type and message.
     */
    void onFailureResponse(String code, String errorType, String errorMessage){ this.view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage)); }


    /**
     * On success the view is not given the link; it is only stored under sc_doc_link. Both
     * onComplete and onFinish end the view's progress display.
     */
    public void getScPdfLink(){
        addSubscribe(iContentService.viewScPdf(), new RxNetworkCallback<ResponseBody>() {

            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onComplete() {
                view.onFinishRequest();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // string() reads the whole body, and its text is cached as sc_doc_link. An
                    // IOException is shown, and nothing is cached.
                    String link = responseBody.string();
                    CacheEditor.putNewOrModifyEntry(new Pair<>("sc_doc_link", link));
                } catch (IOException e) {
                    e.printStackTrace();
                    view.displayErrorDialog(ErrorUtility.parseError(e));
                }
            }

            @Override
            public void onFinish() {
                view.onFinishRequest();
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(code, errorType, errorMessage);
            }
        });

    }

}
