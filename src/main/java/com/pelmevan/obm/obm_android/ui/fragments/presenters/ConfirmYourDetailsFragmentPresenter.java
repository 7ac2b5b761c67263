/*
 * Sends either an action completion or a details-change message to the actions service, and on
 * C.SUCCESS_RESPONSE writes the returned status into the cached user and advances the screen. Both
 * requests go through addSubscribe with an RxNetworkCallback that calls onStartRequest on start,
 * setDoneRequest(true) on completion and onFinishRequest on finish, and shows an error dialog for
 * bad codes or failures. The cache is a Gson round trip of the "app_user" entry in CacheEditor,
 * read and rewritten on every success. The other methods turn contact and phone lists into display
 * strings, using the not-specified string resource for anything missing or empty.
 */
package com.pelmevan.obm.obm_android.ui.fragments.presenters;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.MessageBody;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.models.user.Contact;
import com.pelmevan.obm.obm_android.models.user.Phone;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionDetailsFragmentView;
import com.pelmevan.obm.obm_android.ui.fragments.interfaces.IActionFragment;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Response;

public class ConfirmYourDetailsFragmentPresenter extends BasePresenter<IActionDetailsFragmentView> {

    /**
     * Initialised with the field, before the constructor body runs, so the constructor can already
     * call getService on it.
     */
    public RestClientModule restClientModule = new RestClientModule();
    IActionsService ActionsService;

    /**
     * Takes the narrower IActionFragment, but only IActionDetailsFragmentView callbacks are used
     * on the view; the service is created once per presenter here.
     */
    public ConfirmYourDetailsFragmentPresenter(IActionFragment view) {
        attachView(view);
        ActionsService = restClientModule.getService(IActionsService.class);

    }


    /**
     * The success path shares onSuccessResponse with requestDetailsChange, so both requests update
     * the cache and call clickNext the same way.
     */
    public void confirmUserDetails(UserActions userAction) {
        addSubscribe(ActionsService.completeUserAction(userAction), new RxNetworkCallback<Response<UserStatus>>() {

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
                // Only the exact C.SUCCESS_RESPONSE code counts as success; every other code is
                // parsed into an ApiError for the dialog.
                if (response.code() == C.SUCCESS_RESPONSE) {
                    onSuccessResponse(response);
                } else {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {

                view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
            }

            @Override
            public void onFinish() {
                view.onFinishRequest();
            }
        });
    }

    /**
     * Expects a non-null body and a cached user with an action list. It copies status and approval
     * onto the first cached action whose id equals the returned action id; the break stops at that
     * first match. If no id matches, the user is written back unchanged and clickNext still runs.
     */
    public void onSuccessResponse(Response<UserStatus> response) {
        UserStatus userStatus = response.body();
        // Reads the user from the cache on each call instead of holding a copy, so the write-back
        // starts from what is currently stored.
        String userJson = CacheEditor.getEntry("app_user");
        User appUser = new Gson().fromJson(userJson, User.class);
        for (Action action : appUser.getUserActions()) {
            if (action.getId() == userStatus.getActionId()) {
                action.getUserAction().setStatus(userStatus.getStatus());
                action.getUserAction().setApproval(userStatus.getApproval());
                break;
            }

        }

        // Replaces the whole "app_user" entry; clickNext runs only after this write.
        String appUserJsonUpdated = new Gson().toJson(appUser);
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", appUserJsonUpdated));

        view.clickNext();
    }

    /**
     * Picks the last contact whose type contains contactType as a substring, so for types "HR"
     * then "HR Manager" and contactType "HR" the second one wins. Each contact needs a non-null
     * type. With no match a new Contact is used. The chosen Contact from the list is changed in
     * place.
     */
    public Contact getContact(List<Contact> contacts, String contactType) {
        Contact contact = null;

        for (Contact c : contacts) {
            if (c.getType().contains(contactType))
                contact = c;
        }

        if (contact == null)
            contact = new Contact();

        // Null and empty values both get the not-specified text; a value of only spaces is not
        // equal to "" and is kept.
        if (contact.getName() == null)
            contact.setName(ObmApp.getAppContext().getString(R.string.text_not_specified));

        if (contact.getName() != null && contact.getName().equals(""))
            contact.setName(ObmApp.getAppContext().getString(R.string.text_not_specified));

        if (contact.getEmail() == null)
            contact.setEmail(ObmApp.getAppContext().getString(R.string.text_not_specified));

        if (contact.getEmail() != null && contact.getEmail().equals(""))
            contact.setEmail(ObmApp.getAppContext().getString(R.string.text_not_specified));

        if (contact.getPhoneNumber() == null)
            contact.setPhoneNumber(ObmApp.getAppContext().getString(R.string.text_not_specified));

        if (contact.getPhoneNumber() != null && contact.getPhoneNumber().equals(""))
            contact.setPhoneNumber(ObmApp.getAppContext().getString(R.string.text_not_specified));


        return contact;
    }

    /**
     * Returns "+" and the country code of the first phone with a non-empty number, "" if that
     * phone has no country code, or the not-specified text when the list is empty or no phone has
     * a number. For [a phone without a number, a phone with a number and code 61] it returns
     * "+61". A null list would throw at size().
     */
    @NonNull
    public String displayCountryCode(List<Phone> phones) {
        String countryCode = ObmApp.getAppContext().getString(R.string.text_not_specified);

        if (phones.size() <= 0) {
            return countryCode;
        }

        for (Phone p : phones) {
            if (p.getPhoneNumber() != null && p.getPhoneNumber().length() > 0) {

                countryCode = p.getCountryCode() == null ? "" : "+" + p.getCountryCode().getCode();
                break;
            }
        }

        return countryCode;
    }

    /**
     * Uses the same first-phone-with-a-number rule as displayCountryCode, so the number and its
     * country code come from the same phone; otherwise returns the not-specified text.
     */
    @NonNull
    public String displayPhoneNumbers(List<Phone> phones) {
        String phoneNumber = ObmApp.getAppContext().getString(R.string.text_not_specified);

        if (phones.size() <= 0) {
            return phoneNumber;
        }

        for (Phone p : phones) {
            if (p.getPhoneNumber() != null && p.getPhoneNumber().length() > 0) {
                phoneNumber = p.getPhoneNumber();
                break;
            }
        }

        return phoneNumber;
    }

    /**
     * Wraps the message in a MessageBody; the response is handled the same way as in
     * confirmUserDetails, including the cache update and clickNext on success.
     */
    public void requestDetailsChange(String message) {
        addSubscribe(ActionsService.requestDetailsChange(new MessageBody(message)), new RxNetworkCallback<Response<UserStatus>>() {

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
                if (response.code() == C.SUCCESS_RESPONSE) {
                    onSuccessResponse(response);
                } else {
                    view.displayErrorDialog(ErrorUtility.parseError(response));
                }

            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));

            }


            @Override
            public void onFinish() {
                view.onFinishRequest();
            }

        });

    }
}
