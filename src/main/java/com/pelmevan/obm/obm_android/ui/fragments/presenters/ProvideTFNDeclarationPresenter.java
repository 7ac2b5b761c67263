/*
 * Uploads a TaxFileNumber form with its signature image through IUserService.saveTfnFormSignature.
 * When the server accepts it, the presenter completes the user's action identified by
 * C.PROVIDE_TFN_ID through IActionsService. The calls are chained: a successful save reads the
 * cached app_user JSON to build the UserActions, calls markAsComplete, and blanks tfn_cache. A
 * successful completion then has the view delete its cached form values and move to the next step.
 * Each failure reported to a callback becomes an error dialog through onFailureResponse.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.models.TaxFileNumber;
import com.pelmevan.obm.obm_android.models.TaxFileNumberResponse;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ProvideTFNDeclarationPresenter extends BasePresenter<IActionFormFragment> {

    public RestClientModule restClientModule = new RestClientModule();

    IActionsService iActionsService;
    IUserService iUserService;
    private String tag = "tfn";

    /**
     * Attaches the view before fetching the two services that every later request reuses.
     */
    public ProvideTFNDeclarationPresenter(IActionFormFragment view){
        attachView(view);
        this.iActionsService = restClientModule.getService(IActionsService.class);
        this.iUserService = restClientModule.getService(IUserService.class);
    }

    /**
     * Only the response status is used: a success status runs onSuccessfulMarkAsComplete, and any
     * other status shows a parsed error. onComplete sets the view's done flag separately from that
     * status check.
     */
    public void markAsComplete(UserActions userAction) {
        addSubscribe(this.iActionsService.completeUserAction(userAction), new RxNetworkCallback<Response<UserStatus>>()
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
                }else {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }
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
     * Each field goes through String.valueOf with no null check. A null object value is therefore
     * sent as the four-letter text null, not as an empty string. birthDate and signDate are passed
     * as they are.
     */
    public void saveTfnForm(TaxFileNumber tfnForm, File signature, String signDate){
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), signature);
        MultipartBody.Part tfnNumber = MultipartBody.Part.createFormData("tfnNumber", String.valueOf(tfnForm.getTfnNumber()));
        MultipartBody.Part tfnNumberAlt = MultipartBody.Part.createFormData("tfnNumberAlt", String.valueOf(tfnForm.getTfnNumberAlt()));
        MultipartBody.Part nameTitle = MultipartBody.Part.createFormData("nameTitle", String.valueOf(tfnForm.getNameTitle()));
        MultipartBody.Part otherName = MultipartBody.Part.createFormData("otherName", String.valueOf(tfnForm.getOtherName()));
        MultipartBody.Part previousName = MultipartBody.Part.createFormData("previousName", String.valueOf(tfnForm.getPreviousName()));
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", String.valueOf(tfnForm.getEmail()));
        MultipartBody.Part addressLine1 = MultipartBody.Part.createFormData("addressLine1", String.valueOf(tfnForm.getAddressLine1()));
        MultipartBody.Part addressLine2 = MultipartBody.Part.createFormData("addressLine2", String.valueOf(tfnForm.getAddressLine2()));
        MultipartBody.Part suburb = MultipartBody.Part.createFormData("suburb", String.valueOf(tfnForm.getSuburb()));
        MultipartBody.Part state = MultipartBody.Part.createFormData("state", String.valueOf(tfnForm.getState()));
        // Sent under the lowercase field name postcode.
        MultipartBody.Part postCode = MultipartBody.Part.createFormData("postcode", String.valueOf(tfnForm.getPostcode()));
        MultipartBody.Part payBasis = MultipartBody.Part.createFormData("payBasis", String.valueOf(tfnForm.getPayBasis() ));
        // The residency value is sent under the field name AUResident.
        MultipartBody.Part aufResident = MultipartBody.Part.createFormData("AUResident", String.valueOf(tfnForm.getResidency()));
        // For example, a true flag is sent as the text "true".
        MultipartBody.Part taxFreeThreshold = MultipartBody.Part.createFormData("taxFreeThreshold", String.valueOf(tfnForm.isTaxFreeThreshold()));
        MultipartBody.Part seniorOffset = MultipartBody.Part.createFormData("seniorOffset", String.valueOf(tfnForm.isSeniorOffset()));
        MultipartBody.Part zoneOffset = MultipartBody.Part.createFormData("zoneOffset", String.valueOf(tfnForm.isZoneOffset()));
        MultipartBody.Part studentDebt = MultipartBody.Part.createFormData("studentDebt", String.valueOf(tfnForm.isStudentDebt()));
        // Always labelled image/png and named signature-tfn.png, whatever the file holds.
        MultipartBody.Part signPart = MultipartBody.Part.createFormData("signature", "signature-tfn.png", requestFile);
        MultipartBody.Part firstName = MultipartBody.Part.createFormData("firstName",String.valueOf(tfnForm.getFirstName()));
        MultipartBody.Part lastName = MultipartBody.Part.createFormData("lastName", String.valueOf(tfnForm.getLastName()));
        MultipartBody.Part birthDate = MultipartBody.Part.createFormData("birthDate", tfnForm.getBirthDate());
        MultipartBody.Part signDt = MultipartBody.Part.createFormData("signDate", signDate);

        // This request's onComplete does nothing; onFinish ends the progress display. A success
        // status passes the response body to onSuccessfulSaveTfn, and any other status shows a
        // parsed error.
        addSubscribe(this.iUserService.saveTfnFormSignature(tfnNumber, tfnNumberAlt, nameTitle, otherName, previousName, email, addressLine1, addressLine2, suburb, state, postCode,
                payBasis, aufResident, taxFreeThreshold, seniorOffset, zoneOffset, studentDebt, signPart, firstName, lastName, birthDate, signDt), new RxNetworkCallback<Response<TaxFileNumberResponse>>() {
            @Override
            protected void onStart() {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(Response<TaxFileNumberResponse> response) {
                if(response.code() == C.SUCCESS_RESPONSE){
                    onSuccessfulSaveTfn(response.body());
                }else{
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }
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
     * Runs only after the completion request succeeds. It asks the view to delete its values for
     * both keys, then advances. tfn_cache itself was already blanked in onSuccessfulSaveTfn.
     */
    void onSuccessfulMarkAsComplete(){
        this.view.deleteCachedFormValues("tfn_cache", "tfn_current_page_cache");
        this.view.clickNext();
    }

    /**
     * The action id comes from the User parsed out of the app_user cache entry, with the status
     * text Completed. tfn_cache is blanked after markAsComplete returns, whatever status that
     * request later gets.
     */
    void onSuccessfulSaveTfn(TaxFileNumber tfnResponse){
        String json = CacheEditor.getEntry("app_user");
        // Gson.fromJson returns null for null input, so app_user must be present, or user.getId()
        // on the next line throws.
        User user = new Gson().fromJson(json, User.class);
        UserActions userActions = new UserActions(user.getId(), C.PROVIDE_TFN_ID, "Completed");
        markAsComplete(userActions);
        CacheEditor.putNewOrModifyEntry(new Pair<>("tfn_cache", ""));
    }

    /**
     * Shared by the onFailure hooks of both requests, so every reported failure shows as one
     * parsed error dialog.
     */
    void onFailureResponse(String code, String errorType, String errorMessage){
        this.view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
    }
}
