/*
 * Drives a navigation activity and two multipart form submissions, working with the activity view,
 * a loading view and form fragments. Navigation clicks are routed by index to the activity. The
 * notification list is fetched and written into the user JSON cached under "app_user". Each form
 * submission builds one multipart part per field and sends it; on a success status it calls a
 * completion endpoint, whose result updates the matching action's status in the cached user,
 * clears the form's cache keys, sets the form's page entry and advances the fragment. The submit
 * methods store the fragment and user action in fields that the completion callbacks read later,
 * so a submit must come before its completion call.
 */
package com.pelmevan.obm.obm_android.ui.base;

import android.util.Log;
import android.util.Pair;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ActionStatus;
import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.KiwiSaver;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.StandardChoice;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoadingView;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFormFragment;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds per-form state in fields: the fragment and user action from the latest submission of each
 * form, and the pending Call used for cancellation. Each new submission overwrites them.
 */
public class NavBarPresenter extends BasePresenter<INavBarActivity> {
    /**
     * Builds the IUserService in the constructor; the completion calls build their own
     * RestClientModule for IActionsService instead.
     */
    RestClientModule restClientModule= new RestClientModule();
    IUserService iUserService;
    ILoadingView iLoadingView;
    IActionFormFragment iActionFormFragmentView;
    /**
     * Last standard choice upload Call, kept so cancelSubmmitSc can cancel it; null until
     * saveStandardChoice runs.
     */
    Call<FeedbackStatus> saveSc;
    UserActions scUserAction;
    /**
     * The user service is created once here and reused by every notification and form request of
     * this presenter.
     */
    public NavBarPresenter(INavBarActivity view, ILoadingView iLoadingView) {
        this.view= view;
        this.iLoadingView= iLoadingView;
        this.iUserService=restClientModule.getService(IUserService.class);
    }

    /**
     * Delegates straight to the activity's answer; the presenter keeps no connection state of its
     * own.
     */
    public boolean whenIsConnectionNeeded() {
        return view.isConnectionNeeded();
    }

    /**
     * Maps drawer positions 0 to 3 to home, notifications, about and logout; any other id is
     * ignored without error.
     */
    public void onNavigationClick(int id) {
        switch (id){
            case 0:
                view.onHomeNavItemClick();
                break;
            case 1:
                view.onNotificationNavItemClick();
                break;
            case 2:
                view.onAboutNavItemClick();
                break;
            case 3:
                view.onLogoutNavItemClick();
                break;
        }
    }

    /**
     * Fetches notifications through addSubscribe. The loading view is started at onStart and
     * finished in both onComplete and onFinish, and parsed failures go to the activity's error
     * dialog.
     */
    public void getNotificationList(){
        addSubscribe(iUserService.getNotificationList(), new RxNetworkCallback<Response<List<Notification>>>() {
            @Override
            protected void onStart() {
                iLoadingView.onStartRequest();
            }

            @Override
            public void onComplete() {
                iLoadingView.onFinishRequest();
            }

            @Override
            public void onSuccess(Response<List<Notification>> response) {
                onSuccessfulGetNotificationList(response);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                onFailureResponse(ErrorUtility.parseError(code,errorType,errorMessage));
            }

            @Override
            public void onFinish() {
                iLoadingView.onFinishRequest();
            }
        });
    }

    /**
     * Shared error path for the notification fetch: the parsed ApiError is shown by the activity,
     * not by a fragment.
     */
    public void onFailureResponse(ApiError apiError) {
        view.displayErrorDialog(apiError);
    }

    /**
     * A response with any other status is dropped without a message. On success the cached user is
     * read, given the new list, re-cached, and the counter refreshed. With no cached user nothing
     * is written and the counter is not updated.
     */
    public void onSuccessfulGetNotificationList(Response<List<Notification>> response) {
        if (response.code()==C.SUCCESS_RESPONSE) { // expect 200 if everything is correct
            if(!CacheEditor.getEntry("app_user").isEmpty()) {
                User user = new Gson().fromJson(CacheEditor.getEntry("app_user"), User.class);
                user.setNotificationList(response.body());
                cacheUserDetails(user);
                view.setNotificationCounter();
            }
        }
    }

    /**
     * Serialises the whole user with Gson and overwrites the "app_user" entry, which the
     * notification and completion paths read back later.
     */
    public void cacheUserDetails(User userSession){
        String userSessionJsonString = new Gson().toJson(userSession);
        Pair<String, String> cacheUserSession = new Pair<>("app_user", userSessionJsonString);
        CacheEditor.putNewOrModifyEntry(cacheUserSession);
    }
    /**
     * Decides whether markAsComplete's start callback shows the fragment's loading state; that
     * call's completion callback resets it to false.
     */
    boolean isEmployerFundType;
    /**
     * Stores the fragment and user action in fields before sending, because markAsComplete and
     * onSuccessfulMarkAsComplete read those fields rather than parameters.
     */
    public void saveStandardChoice(IActionFormFragment iActionFormFragment,StandardChoice standardChoice, File signature,String signDate,List<File>supportingFiles,UserActions userAction){
        this.iActionFormFragmentView=iActionFormFragment;
        this.scUserAction=userAction;
        // The signature goes out as a PNG part under a fixed file name, whatever the name of the
        // file passed in.
        MultipartBody.Part scSignature= MultipartBody.Part.createFormData("signature","sc-signature.png", RequestBody.create(MediaType.parse("image/png"),signature));
        // Each null text field is sent as an empty string, so every field part is always present;
        // for example a null fund name goes out as an empty fundName value.
        MultipartBody.Part fundType= MultipartBody.Part.createFormData("fundType",standardChoice.getFundType()!=null? standardChoice.getFundType():"");
        // Tfn, postcode and bsb are turned into text with String.valueOf, so a postcode of 2000 is
        // sent as "2000".
        MultipartBody.Part tfn=MultipartBody.Part.createFormData("tfn",standardChoice.getTfn()!=null? String.valueOf(standardChoice.getTfn()):"");
        MultipartBody.Part fundABN= MultipartBody.Part.createFormData("fundABN",standardChoice.getFundABN()!=null? standardChoice.getFundABN():"");
        MultipartBody.Part fundName= MultipartBody.Part.createFormData("fundName",standardChoice.getFundName()!=null? standardChoice.getFundName():"");
        MultipartBody.Part fundAddress1= MultipartBody.Part.createFormData("fundAddress1",standardChoice.getFundAddress1()!=null? standardChoice.getFundAddress1():"");
        MultipartBody.Part fundAddress2= MultipartBody.Part.createFormData("fundAddress2",standardChoice.getFundAddress2()!=null? standardChoice.getFundAddress2():"");
        MultipartBody.Part town= MultipartBody.Part.createFormData("town",standardChoice.getTown()!=null? standardChoice.getTown():"");
        MultipartBody.Part state= MultipartBody.Part.createFormData("state",standardChoice.getState()!=null? standardChoice.getState():"");
        MultipartBody.Part postcode=MultipartBody.Part.createFormData("postcode",standardChoice.getPostcode()!=null? String.valueOf(standardChoice.getPostcode()):"");
        MultipartBody.Part fundPhone= MultipartBody.Part.createFormData("fundPhone",standardChoice.getFundPhone()!=null? standardChoice.getFundPhone():"");
        MultipartBody.Part esa= MultipartBody.Part.createFormData("esa",standardChoice.getEsa()!=null? standardChoice.getEsa():"");
        MultipartBody.Part bsb= MultipartBody.Part.createFormData("bsb",standardChoice.getBsb()!=null? String.valueOf(standardChoice.getBsb()):"");
        MultipartBody.Part accountNumber= MultipartBody.Part.createFormData("accountNumber",standardChoice.getAccountNumber()!=null? standardChoice.getAccountNumber():"");
        MultipartBody.Part legalName= MultipartBody.Part.createFormData("legalName",standardChoice.getLegalName()!=null? standardChoice.getLegalName():"");
        MultipartBody.Part accountName= MultipartBody.Part.createFormData("accountName",standardChoice.getAccountName()!=null? standardChoice.getAccountName():"");
        MultipartBody.Part memberNumber= MultipartBody.Part.createFormData("memberNumber",standardChoice.getMemberNumber()!=null? standardChoice.getMemberNumber():"");
        MultipartBody.Part usi= MultipartBody.Part.createFormData("usi",standardChoice.getUsi()!=null? standardChoice.getUsi():"");
        // The sign date is passed through as given, with no empty-string substitute for null.
        MultipartBody.Part signDateRequest= MultipartBody.Part.createFormData("signDate",signDate);
        // Unlike the other fields, a null trustee flag defaults to the text "false" rather than an
        // empty string.
        MultipartBody.Part smsfTrustees= MultipartBody.Part.createFormData("smsf_trustee",standardChoice.getSmsf_trustee()!=null? String.valueOf(standardChoice.getSmsf_trustee()):String.valueOf(false));

        // Stays null when no list is given; the send branches below read only indexes 0 and 1.
        MultipartBody.Part files[]=null;
        if(supportingFiles!=null){
             files= new MultipartBody.Part[supportingFiles.size()];
            for(int i=0;i<supportingFiles.size();i++){
                File file= new File(supportingFiles.get(i).getPath());
                RequestBody rb=RequestBody.create(MediaType.parse("image/*"),file);
                files[i]=MultipartBody.Part.createFormData("supporting",file.getName(),rb);
            }
        }
        // Lists of size 1 or 2 send their files with the full-field request. A null list, an empty
        // list or one with 3+ files sends the same fields with no supporting file.
        if(supportingFiles!=null && supportingFiles.size()==1){
            saveSc=iUserService.saveSc2(fundType,tfn,fundABN,fundName,fundAddress1,fundAddress2,town,state,postcode,
                    fundPhone,esa,bsb,accountNumber,legalName,accountName,memberNumber,usi,scSignature,signDateRequest,smsfTrustees,files[0]);

        }else if(supportingFiles!=null && supportingFiles.size()==2){
            saveSc=iUserService.saveSc2(fundType,tfn,fundABN,fundName,fundAddress1,fundAddress2,town,state,postcode,
                    fundPhone,esa,bsb,accountNumber,legalName,accountName,memberNumber,usi,scSignature,signDateRequest,smsfTrustees,files[0],files[1]);
        }else{

            // Retrofit skips a null part, so the file part is left out.
            saveSc=iUserService.saveSc2(fundType,tfn,fundABN,fundName,fundAddress1,fundAddress2,town,state,postcode,
                    fundPhone,esa,bsb,accountNumber,legalName,accountName,memberNumber,usi,scSignature,signDateRequest,smsfTrustees,null);
        }
        // A success status marks the action complete and empties the form cache. Any other status
        // empties only the current-page entry and shows the parsed error on the fragment passed to
        // this call.
        saveSc.enqueue(new Callback<FeedbackStatus>() {
            @Override
            public void onResponse(Call<FeedbackStatus> call, Response<FeedbackStatus> response) {
                if (response.code()==C.SUCCESS_RESPONSE){
                    markAsComplete(scUserAction);
                    CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", ""));
                }else{
                   CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", ""));
                    iActionFormFragment.displayErrorDialog(ErrorUtility.parseError(response));

                }

            }

            @Override
            public void onFailure(Call<FeedbackStatus> call, Throwable t) {
                // A cancel from cancelSubmmitSc lands here and is only logged; other failures show
                // a parsed error dialog on the fragment.
                if(call.isCanceled()){
                    Log.e(TAG,"request was cancelled");
                }else
                    iActionFormFragment.displayErrorDialog(ErrorUtility.parseError(t));
            }
        });
    }
    /**
     * Does nothing before the first submission; otherwise it cancels the last stored Call, whose
     * failure callback then only logs.
     */
    public void cancelSubmmitSc(){
        if(saveSc==null){
            return;
        }
        saveSc.cancel();
    }
    /**
     * Runs after the completion endpoint succeeds. It decodes the cached user, sets the new status
     * on the first action whose id matches, stops there and writes the user back; with no match
     * the user is saved again unchanged. Both standard choice cache keys are then emptied.
     */
    void onSuccessfulMarkAsComplete(UserStatus userStatus) {
        User user = new Gson().fromJson(CacheEditor.getEntry("app_user"), User.class);
        for (Action action : user.getUserActions()) {
            if (action.getId() == userStatus.getActionId()) {

                ActionStatus actionStatus = action.getUserAction();
                actionStatus.setStatus(userStatus.getStatus());
                action.setUserAction(actionStatus);
                break;
            }
        }
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", new Gson().toJson(user)));
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_cache", ""));
        CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", ""));
        try {
            // These fragment calls sit in a try block because iActionFormFragmentView is null
            // until saveStandardChoice has run. Any exception is printed, and the page entry and
            // next step after it are skipped.
            iActionFormFragmentView.deleteCachedFormValues("sc_cache","sc_current_page_cache");
            // The page entry is set to "6" only after the fragment has cleared its cached values,
            // and then the fragment moves forward.
            CacheEditor.putNewOrModifyEntry(new Pair<>("sc_current_page_cache", String.valueOf(6)));
            iActionFormFragmentView.clickNext();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Sends the completion request for the given action through a fresh IActionsService. Fragment
     * calls go to the field set by saveStandardChoice and each sits in a try/catch, while error
     * dialogs go to the activity.
     */
    public void markAsComplete(UserActions userAction) {
            addSubscribe(new RestClientModule().getService(IActionsService.class).completeUserAction(userAction), new RxNetworkCallback<Response<UserStatus>>() {

                @Override
                protected void onStart() {
                    if(isEmployerFundType)
                    {
                        try {
                            iActionFormFragmentView.onStartRequest();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Reset here so the next completion shows no loading state unless the flag is
                    // set again.
                    isEmployerFundType = false;
                    try {
                        iActionFormFragmentView.setDoneRequest(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Response<UserStatus> userStatusResponse) {
                    // Only the success status updates the cache and advances the form; any other
                    // status is parsed into an activity error dialog.
                    if (userStatusResponse.code()==C.SUCCESS_RESPONSE){
                        onSuccessfulMarkAsComplete(userStatusResponse.body());
                    } else
                        view.displayErrorDialog(ErrorUtility.parseError(userStatusResponse));
                }

                @Override
                public void onFailure(String code, String errorType, String errorMessage) {
                    view.displayErrorDialog(ErrorUtility.parseError(code,errorType,errorMessage));
                }

                @Override
                public void onFinish() {
                    try {
                        iActionFormFragmentView.onFinishRequest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
        /**
         * Fragment and user action of the latest KiwiSaver submission from either overload, read
         * by kiwiMarkAsComplete and kiwiOnSuccessfulMarkAsComplete.
         */
        IActionFormFragment iAFVKiwiSaver;
        UserActions kiwiSaverUserAction;
    /**
     * Short KiwiSaver submission with four eligibility fields, sent through addSubscribe. The
     * parameter name shadows the field iActionFormFragmentView, so the start, failure and finish
     * callbacks reach the fragment passed in; the completion callback reaches the same fragment
     * through iAFVKiwiSaver. This path does not set submitKiwi, so cancelSubmmitKiwi cannot stop
     * it.
     */
    public void saveKiwiSaver(IActionFormFragment iActionFormFragmentView, KiwiSaver kiwiSaver,UserActions userActions){
        this.iAFVKiwiSaver=iActionFormFragmentView;
        this.kiwiSaverUserAction=userActions;
        // Null flags become empty strings, and set values go through String.valueOf, so true is
        // sent as "true".
        MultipartBody.Part part_kiwiMember=MultipartBody.Part.createFormData("kiwiMember",
                kiwiSaver.getKiwiSaverMember()!=null? String.valueOf(kiwiSaver.getKiwiSaverMember()):"");
        MultipartBody.Part part_NZCitizen=MultipartBody.Part.createFormData("NZCitizen",
                kiwiSaver.getNZCitizen()!=null? String.valueOf(kiwiSaver.getNZCitizen()):"");
        MultipartBody.Part part_under65=MultipartBody.Part.createFormData("under65",
                kiwiSaver.getUnder65()!=null? String.valueOf(kiwiSaver.getUnder65()):"");
        MultipartBody.Part part_over18=MultipartBody.Part.createFormData("over18",
                kiwiSaver.getOver18()!=null? String.valueOf(kiwiSaver.getOver18()):"");
        addSubscribe( iUserService.submitKiwiSaver(part_kiwiMember,part_NZCitizen,part_under65,part_over18),
                new RxNetworkCallback<Response<FeedbackStatus>>() {
            @Override
            protected void onStart() {
                iActionFormFragmentView.onStartRequest();
            }

            @Override
            public void onComplete() {
                iAFVKiwiSaver.setDoneRequest(true);
            }

            @Override
            public void onSuccess(Response<FeedbackStatus> feedbackStatusResponse) {
                // A status other than success goes to the activity's KiwiSaver error hook rather
                // than a fragment dialog; success chains the completion request and empties the
                // cached form.
                if (feedbackStatusResponse.code()==C.SUCCESS_RESPONSE){
                    kiwiMarkAsComplete(kiwiSaverUserAction);
                    CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));
                }else{
                    view.onKiwiSaverError();
                }

            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                iActionFormFragmentView.displayErrorDialog(ErrorUtility.parseError(code,errorType,errorMessage));
            }

            @Override
            public void onFinish() {
                iActionFormFragmentView.onFinishRequest();
            }
        });
    }
    /**
     * Full KiwiSaver submission with a signature and an optional supporting file. It is sent as a
     * Retrofit Call stored in submitKiwi so it can be cancelled. Here too the parameter shadows
     * the field iActionFormFragmentView.
     */
    public void saveKiwiSaver(IActionFormFragment iActionFormFragmentView, KiwiSaver kiwiSaver, File signatureFile,String signDate,File supportingFile,UserActions userActions){

                this.iAFVKiwiSaver=iActionFormFragmentView;
                this.kiwiSaverUserAction=userActions;
                // The signature is typed image/png and sent under the file's own name, unlike the
                // fixed name used by the standard choice form.
                RequestBody signatureRB=RequestBody.create(MediaType.parse("image/png"),signatureFile);
                MultipartBody.Part signDateRequest= MultipartBody.Part.createFormData("signDate",signDate);
                MultipartBody.Part part_kiwiMember=MultipartBody.Part.createFormData("kiwiMember",
                        kiwiSaver.getKiwiSaverMember()!=null? String.valueOf(kiwiSaver.getKiwiSaverMember()):"");
                MultipartBody.Part part_contribHoliday=MultipartBody.Part.createFormData("contribHoliday",
                        kiwiSaver.getContribHoliday()!=null? String.valueOf(kiwiSaver.getContribHoliday()):"");
                MultipartBody.Part part_iRDNumber=MultipartBody.Part.createFormData("IRDNumber",
                        kiwiSaver.getiRDNumber()!=null? kiwiSaver.getiRDNumber():"");
                MultipartBody.Part part_title=MultipartBody.Part.createFormData("title",
                        kiwiSaver.getTitle()!=null? kiwiSaver.getTitle():"");
                MultipartBody.Part part_otherName=MultipartBody.Part.createFormData("otherName",
                        kiwiSaver.getOtherName()!=null? kiwiSaver.getOtherName():"");
                MultipartBody.Part part_dayPhone=MultipartBody.Part.createFormData("dayPhone",
                        kiwiSaver.getDayPhone()!=null? kiwiSaver.getDayPhone():"");
                MultipartBody.Part part_mobilePhone=MultipartBody.Part.createFormData("mobilePhone",
                        kiwiSaver.getMobilePhone()!=null? kiwiSaver.getMobilePhone():"");
                // The contribution rate is turned into text with toString, so a null rate becomes
                // an empty string and any other value is sent as its string form.
                MultipartBody.Part part_contributionRate=MultipartBody.Part.createFormData("contributionRate",
                        kiwiSaver.getContributionRate()!=null? kiwiSaver.getContributionRate().toString():"");
                MultipartBody.Part part_firstName=MultipartBody.Part.createFormData("firstName",
                        kiwiSaver.getFirstName()!=null? kiwiSaver.getFirstName():"");
                MultipartBody.Part part_surname=MultipartBody.Part.createFormData("surname",
                        kiwiSaver.getSurname()!=null? kiwiSaver.getSurname():"");
                MultipartBody.Part part_streetNumber=MultipartBody.Part.createFormData("streetNumber",
                        kiwiSaver.getStreetNumber()!=null? kiwiSaver.getStreetNumber():"");
                MultipartBody.Part part_streetAddress=MultipartBody.Part.createFormData("streetAddress",
                        kiwiSaver.getStreetAddress()!=null? kiwiSaver.getStreetAddress():"");
                MultipartBody.Part part_suburb=MultipartBody.Part.createFormData("suburb",
                        kiwiSaver.getSuburb()!=null? kiwiSaver.getSuburb():"");
                MultipartBody.Part part_town=MultipartBody.Part.createFormData("town",
                        kiwiSaver.getTown()!=null? kiwiSaver.getTown():"");
                MultipartBody.Part part_postcode=MultipartBody.Part.createFormData("postcode",
                        kiwiSaver.getPostcode()!=null? kiwiSaver.getPostcode():"");
                MultipartBody.Part part_email=MultipartBody.Part.createFormData("email",
                        kiwiSaver.getEmail()!=null? kiwiSaver.getEmail():"");
                MultipartBody.Part part_SignatureFile= MultipartBody.Part.createFormData("signature", signatureFile.getName(), signatureRB);
                MultipartBody.Part part_NZCitizen=MultipartBody.Part.createFormData("NZCitizen",
                        kiwiSaver.getNZCitizen()!=null? String.valueOf(kiwiSaver.getNZCitizen()):"");
                MultipartBody.Part part_under65=MultipartBody.Part.createFormData("under65",
                        kiwiSaver.getUnder65()!=null? String.valueOf(kiwiSaver.getUnder65()):"");
                MultipartBody.Part part_over18=MultipartBody.Part.createFormData("over18",
                        kiwiSaver.getOver18()!=null? String.valueOf(kiwiSaver.getOver18()):"");

                // With a supporting file, the call overload that takes an extra "supporting" part
                // is used; without one, the shorter overload sends the same fields and no file.
                if(supportingFile!=null){
                    RequestBody supportingFileRB=RequestBody.create(MediaType.parse("image/*"),supportingFile);
                    MultipartBody.Part part_SupportingFile2=MultipartBody.Part.createFormData("supporting",
                            supportingFile.getName(),supportingFileRB);
                    submitKiwi=iUserService.submitKiwiSaver(signDateRequest,part_kiwiMember,part_contribHoliday,part_iRDNumber,
                                part_title,part_otherName,part_dayPhone,part_mobilePhone,part_contributionRate,part_firstName,
                                part_surname,part_streetNumber,part_streetAddress,part_suburb,part_town,part_postcode,part_email,
                                part_SignatureFile,part_NZCitizen,part_under65,part_over18,part_SupportingFile2);

                }else {
                     submitKiwi=iUserService.submitKiwiSaver(signDateRequest,part_kiwiMember,part_contribHoliday,part_iRDNumber,
                            part_title,part_otherName,part_dayPhone,part_mobilePhone,part_contributionRate,part_firstName,
                            part_surname,part_streetNumber,part_streetAddress,part_suburb,part_town,part_postcode,part_email,
                            part_SignatureFile,part_NZCitizen,part_under65,part_over18);
                }
        // Outcome handling matches the short overload: success chains kiwiMarkAsComplete and
        // empties the form cache, and any other status goes to the activity's error hook.
        submitKiwi.enqueue(new Callback<FeedbackStatus>() {
            @Override
            public void onResponse(Call<FeedbackStatus> call, Response<FeedbackStatus> response) {
                if (response.code()==C.SUCCESS_RESPONSE){
                    kiwiMarkAsComplete(kiwiSaverUserAction);
                    CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));
                }else{
                    view.onKiwiSaverError();
                }
            }

            @Override
            public void onFailure(Call<FeedbackStatus> call, Throwable t) {
                // A cancel from cancelSubmmitKiwi arrives here. It is only logged, so the user sees
                // no error dialog.
                if(call.isCanceled()){
                    Log.e(TAG,"request was cancelled");
                }else
                    iActionFormFragmentView.displayErrorDialog(ErrorUtility.parseError(t));
            }
        });
    }
    /**
     * KiwiSaver counterpart of markAsComplete. Every fragment call uses iAFVKiwiSaver, so one of
     * the saveKiwiSaver overloads must run first. Among its callbacks, only onFinish catches
     * exceptions.
     */
    public void kiwiMarkAsComplete(UserActions userAction) {
        addSubscribe(new RestClientModule().getService(IActionsService.class).completeUserAction(userAction), new RxNetworkCallback<Response<UserStatus>>() {

            @Override
            protected void onStart() {
                iAFVKiwiSaver.onStartRequest();
            }

            @Override
            public void onComplete() {
                iAFVKiwiSaver.setDoneRequest(true);

            }

            @Override
            public void onSuccess(Response<UserStatus> userStatusResponse) {
                // On success the cached user is updated and the form cache emptied; other statuses
                // show a parsed error on the KiwiSaver fragment.
                if (userStatusResponse.code()==C.SUCCESS_RESPONSE){
                    kiwiOnSuccessfulMarkAsComplete(userStatusResponse.body());
                    CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));

                } else
                    iAFVKiwiSaver.displayErrorDialog(ErrorUtility.parseError(userStatusResponse));
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                iAFVKiwiSaver.displayErrorDialog(ErrorUtility.parseError(code,errorType,errorMessage));
            }

            @Override
            public void onFinish() {
                try {
                    iAFVKiwiSaver.onFinishRequest();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Pending full KiwiSaver Call; only the overload that sends files assigns it.
     */
    Call<FeedbackStatus> submitKiwi;
    /**
     * Returns early before any full submission; otherwise it cancels the last stored Call, whose
     * failure callback then only logs.
     */
    public void cancelSubmmitKiwi(){
        if(submitKiwi==null){
            return;
        }
        submitKiwi.cancel();
    }

    /**
     * Same cache update as onSuccessfulMarkAsComplete, but with the KiwiSaver keys. It updates the
     * matching action's status, stores the user and empties the form and page entries. The
     * fragment then clears its values, the page entry is set to "8" and the fragment advances. An
     * exception from the fragment is printed and skips the remaining steps.
     */
    void kiwiOnSuccessfulMarkAsComplete(UserStatus userStatus) {
        User user = new Gson().fromJson(CacheEditor.getEntry("app_user"), User.class);
        for (Action action : user.getUserActions()) {
            if (action.getId() == userStatus.getActionId()) {

                ActionStatus actionStatus = action.getUserAction();
                actionStatus.setStatus(userStatus.getStatus());
                action.setUserAction(actionStatus);
                break;
            }
        }
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", new Gson().toJson(user)));
        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_cache", ""));
        CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_current_page", ""));
        try {
            iAFVKiwiSaver.deleteCachedFormValues("kiwi_saver_cache","kiwi_saver_current_page");
            CacheEditor.putNewOrModifyEntry(new Pair<>("kiwi_saver_current_page", String.valueOf(8)));
            iAFVKiwiSaver.clickNext();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
