/*
 * Drives the login screen: it reads the username and password from the view, sends them with the
 * cached device token through the user service, and on an HTTP 200 caches the returned auth and
 * refresh tokens. A successful login then posts device information, and that request's callbacks
 * send the view home whether it succeeds or fails, while contact, FAQ and support configurables
 * are fetched for any cache entry found empty. Non-200 login responses become ApiError values: an
 * "InvalidLogin" exception shows an inline message, anything else a dialog. Loading state goes to
 * a separate ILoadingView, while results and errors go to the ILoginView.
 */
package com.pelmevan.obm.obm_android.ui.activities.presenters;

import android.util.Pair;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.models.DeviceInformation;
import com.pelmevan.obm.obm_android.models.Login;
import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserCredentials;
import com.pelmevan.obm.obm_android.service.IContentService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoadingView;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoginView;
import com.pelmevan.obm.obm_android.ui.base.BasePresenter;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public RestClientModule restClientModule = new RestClientModule();
    /**
     * Set by onAttemptLogin and read again in onSuccessfulLogin to refill the username field after
     * a successful login.
     */
    private String username;
    /**
     * Holds the value returned by Helpers.encrypt, not the text typed by the user.
     */
    private String password;
    private String deviceToken;
    /**
     * Body of the last HTTP 200 login response, from which the auth and refresh tokens are cached.
     */
    private Login login;
    IUserService iUserService;

    /**
     * Receives start and finish of every request made here, separately from the login view that
     * gets results and errors.
     */
    private ILoadingView iLoadingView;

    /**
     * Assigns the inherited view field directly; the loading view and the user service that sends
     * the login request are supplied by the caller.
     */
    public LoginPresenter(ILoginView iLoginView, ILoadingView iLoadingView, IUserService iUserService) {
        this.view = iLoginView;
        this.iLoadingView = iLoadingView;
        this.iUserService = iUserService;
    }

    public void onAttemptLogin() {
        // A null from the view becomes an empty string, so the credentials never carry a null
        // username.
        username = (view.getUsername() != null) ? view.getUsername() : "";
        // Only a non-null password goes through Helpers.encrypt; a null one is sent as an empty
        // string without encryption.
        password = (view.getPassword() != null) ? Helpers.encrypt(view.getPassword()) : "";
        // The username is cached before the request is sent, so it stays cached even when the
        // login then fails.
        CacheEditor.putNewOrModifyEntry(new Pair("username", username));

        // Whatever is stored under "gcm_token" is passed unchanged into the credentials as the
        // device token.
        deviceToken = CacheEditor.getEntry("gcm_token");

        login(username, password, deviceToken);
    }

    /**
     * The password is sent exactly as given, so a direct caller must apply the same encryption
     * onAttemptLogin does; onSuccess receives every response, and the status code is judged in
     * onSuccessfulLogin.
     */
    public void login(final String username, final String password, String deviceToken) {

        addSubscribe(iUserService.login(new UserCredentials(username, password, deviceToken))
                , new RxNetworkCallback<Response<Login>>() {

            @Override
            protected void onStart() {
                // Caches the username parameter, which can differ from the field when login is
                // called without onAttemptLogin.
                CacheEditor.putNewOrModifyEntry(new Pair("username", username));
                iLoadingView.onStartRequest();
            }

            @Override
            public void onComplete() {
                iLoadingView.onFinishRequest();
            }

            @Override
            public void onSuccess(Response<Login> response) {
                onSuccessfulLogin(response);
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                // Transport-level failures arrive as code, type and message strings and are turned
                // into one ApiError for the dialog.
                view.displayErrorDialog(ErrorUtility.parseError(code, errorType, errorMessage));
            }

            @Override
            public void onFinish() {
                iLoadingView.onFinishRequest();
            }
        });
    }


    /**
     * Only HTTP 200 counts as success; navigation is not done here but in the callbacks of the
     * device information request started below.
     */
    public void onSuccessfulLogin(Response<Login> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            login = response.body();

            // Both tokens are written to the cache before the device information request and the
            // configurable fetches are started.
            CacheEditor.putNewOrModifyEntry(new Pair("auth_token", login.getToken()));
            CacheEditor.putNewOrModifyEntry(new Pair("refresh_token", login.getRefreshToken()));
            saveDeviceInformation(view.getDeviceInformation());

            view.setUsername(username);
            // The password field is cleared while the username field is restored from the stored
            // value.
            view.setPassword("");

            // Runs alongside the device information request, so configurables may still be loading
            // when the view goes home.
            getConfigurableElements();

        } else {
            ApiError error = ErrorUtility.parseError(response);

            // The exception name is compared case-sensitively, so only exactly "InvalidLogin" gets
            // the inline message instead of a dialog.
            if (error.getException().equals("InvalidLogin")) {
                view.showErrorMessage(true);
                view.setErrorMessageText(R.string.ERR_INVALID_LOGIN);
            } else
                view.showErrorDialog(true, error);
        }
    }

    /**
     * system call for contact,FAQ and support information
     */
    void getConfigurableElements(){

        // Each check is independent, so zero to three requests start, one per cache entry Helpers
        // reports as null or empty.
        if(Helpers.isStringNullOrEmpty(CacheEditor.getEntry("CONTACT")))
            getSystemConfigurables("CONTACT");
        if(Helpers.isStringNullOrEmpty(CacheEditor.getEntry("FAQ")))
            getSystemConfigurables("FAQ");
        if(Helpers.isStringNullOrEmpty(CacheEditor.getEntry("system_support_config")))
            getSystemConfigurables("SUPPORT");
    }

    /**
     * Username is checked first: an invalid username disables the button and shows the
     * invalid-email text, while an invalid password with a valid username only disables the button
     * and leaves any message as it was.
     */
    public void validateLoginForm() {
        if (!Helpers.isUsernameValid(view.getUsername())) {
            view.enableLoginButton(false);
            view.showErrorMessage(true);
            view.setErrorMessageText(R.string.error_invalid_email);
        } else if (!Helpers.isPasswordValid(view.getPassword())) {
            view.enableLoginButton(false);
        } else if (Helpers.isUsernameValid(view.getUsername()) && Helpers.isPasswordValid(view.getPassword())) {
            view.enableLoginButton(true);
            view.showErrorMessage(false);
        } else {
            view.enableLoginButton(false);
            view.showErrorMessage(true);
        }
    }

    public void saveDeviceInformation(DeviceInformation deviceInformation) {
        // A fresh RestClientModule builds the service on each call, and the Retrofit call is
        // enqueued asynchronously.
        IUserService service = new RestClientModule().getService(IUserService.class);

        service.saveDeviceInformation(deviceInformation)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        onResponseSaveDeviceInformation(response);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        onFailureSaveDeviceInformation(ErrorUtility.parseError(t));
                    }
                });
    }

    /**
     * After the dialog and the end of loading the view still goes home, so a failed device
     * registration does not stop a completed login.
     */
    public void onFailureSaveDeviceInformation(ApiError error) {
        view.displayErrorDialog(error);
        iLoadingView.onFinishRequest();
        view.goToHome();

    }

    private void onResponseSaveDeviceInformation(Response<Void> response) {
        // Any code other than 200 is parsed into an ApiError and handled by the failure path,
        // which also ends at home.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            view.goToHome();
        } else {
            onFailureSaveDeviceInformation(ErrorUtility.parseError(response));
        }
    }

    /**
     * Type selects both the request body and the cache key: "CONTACT" goes to
     * system_contact_config, "FAQ" to system_faq_config and "SUPPORT" to system_support_config;
     * any other string sends a Configurables without a setType call and caches nothing.
     */
    public void getSystemConfigurables(String type) {
        Gson gson = new Gson();
        IContentService iContentService = new RestClientModule().getService(IContentService.class);
        final Configurables configurables = new Configurables();

        switch (type){
            case "CONTACT":
                configurables.setType("CONTACT");
                break;
            case "FAQ":
                configurables.setType("FAQ");
                break;
            case "SUPPORT":
                configurables.setType("SUPPORT");
                break;
        }

        addSubscribe(iContentService.getSystemSupportConfiguration(configurables)
                , new RxNetworkCallback<Response<List<Configurables>>>() {

                    @Override
                    protected void onStart() {
                        iLoadingView.onStartRequest();
                    }

                    @Override
                    public void onComplete() {
                        iLoadingView.onFinishRequest();
                    }

                    @Override
                    public void onSuccess(Response<List<Configurables>> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {

                            List<Configurables> systemConfigurables = response.body();
                            // The whole response list is serialized with Gson, so the cache holds
                            // a JSON array string.
                            String configJson = gson.toJson(systemConfigurables);

                                switch (type){
                                    case "CONTACT":
                                        CacheEditor.putNewOrModifyEntry(new Pair<>("system_contact_config", configJson));
                                        break;
                                    case "FAQ":
                                        CacheEditor.putNewOrModifyEntry(new Pair<>("system_faq_config", configJson));
                                        break;
                                    case "SUPPORT":
                                        CacheEditor.putNewOrModifyEntry(new Pair<>("system_support_config", configJson));
                                        break;
                                }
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
                        iLoadingView.onFinishRequest();
                    }
                });
    }

    /**
     * Always asks for "CONTACT" through getSystemConfiguration, a different service method from
     * the typed variant above, and stores the JSON under system_contact_config.
     */
    public void getSystemConfigurables() {
        Gson gson = new Gson();
        IContentService iContentService = new RestClientModule().getService(IContentService.class);
        final Configurables configurables = new Configurables();

        configurables.setType("CONTACT");
        addSubscribe(iContentService.getSystemConfiguration(configurables)
                , new RxNetworkCallback<Response<List<Configurables>>>() {

                    @Override
                    protected void onStart() {
                        iLoadingView.onStartRequest();
                    }

                    @Override
                    public void onComplete() {
                        iLoadingView.onFinishRequest();
                    }

                    @Override
                    public void onSuccess(Response<List<Configurables>> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {

                            List<Configurables> systemConfigurables = response.body();
                            String configJson = gson.toJson(systemConfigurables);
                            CacheEditor.putNewOrModifyEntry(new Pair("system_contact_config", configJson));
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
                        iLoadingView.onFinishRequest();
                    }
                });
    }
}
