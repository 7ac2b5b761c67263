/*
 * Runs the login screen. The email and password fields are revalidated on every edit, and the
 * email is also checked when it loses focus; validateLoginForm turns the sign-in button on when
 * both values pass the Helpers checks. Pressing enter or clicking the button calls
 * LoginPresenter.onAttemptLogin. That presenter gets this activity as its view, and the ILoginView
 * methods below give it access to the fields, the error area, dialogs, navigation and device
 * details. The presenter is built on a RestClientModule that has been switched to its auth URL.
 * The bound view fields can be used only after onCreate has set the layout and bound it.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.DeviceInformation;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoadingView;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ILoginView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.LoginPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.LoadingView;
import com.pelmevan.obm.obm_android.ui.widgets.ObmErrorDialog;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

public class LoginActivity extends MvpActivity<LoginPresenter> implements ILoginView, ILoadingView {

    // UI references.
    @BindView(R.id.email)
    EditText mEmailView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.text_version)
    TextView mVersion;
    @BindView(R.id.text_fp)
    TextView textForgotPassword;
    @BindView(R.id.email_sign_in_button)
    Button btnLogin;
    @BindView(R.id.login_error_message)
    TextView loginErrorMessage;
    @BindView(R.id.login_error)
    LinearLayout loginError;
    @BindView(R.id.login_progress)
    LinearLayout loginProgress;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    /**
     * Application context assigned in onCreate and read by the click handler's connectivity check.
     * Because it is static, every instance of this activity shares it.
     */
    private static Context context;
    /**
     * Username read from the cache in onCreate. Nothing in this class writes it into the email
     * field.
     */
    String app_username;

    @OnTextChanged(R.id.email)
    protected void onEmailTextChanged(CharSequence text) {
        // Runs on every keystroke, so the button state follows the field as the user types.
        validateLoginForm();
    }

    @OnFocusChange(R.id.email)
    protected void onEmailFocusChanged(boolean focused) {
        // The inline check runs only when focus is lost, so no error appears while the user is
        // still typing. An invalid username shows error_invalid_email; a valid one hides the
        // message and clears its text.
        if (!focused) {
            if (!Helpers.isUsernameValid(getUsername())) {
                showErrorMessage(true);
                setErrorMessageText(R.string.error_invalid_email);
            } else {
                showErrorMessage(false);
            }
        }
        // Revalidation runs on both focus gain and focus loss, after the message has been updated.
        validateLoginForm();
    }

    @OnEditorAction(R.id.email)
    protected boolean onEmailEditorAction(int actionId) {
        // IME_ACTION_DONE comes from the soft keyboard's done key and IME_NULL from a hardware
        // enter key; either one counts as a submit.
        if (isEnterKeyPressed(actionId)) {
            // A disabled button means the form failed validation, so enter does nothing and false
            // leaves the event to the editor's default handling.
            if (btnLogin.isEnabled()){
                presenter.onAttemptLogin();
                hideKeyBoard(mEmailView);
                // True marks the action as consumed, so the editor does not also apply its own
                // default behaviour.
                return true;
            }
        }
        return false;
    }

    @OnTextChanged(R.id.password)
    protected void onPasswordTextChanged(CharSequence text) {
        validateLoginForm();
    }

    @OnEditorAction(R.id.password)
    protected boolean onPasswordEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Same rule as the email field. The TextView and KeyEvent arguments are received but not
        // used.
        if (isEnterKeyPressed(actionId)) {
            if (btnLogin.isEnabled()) {
                presenter.onAttemptLogin();
                hideKeyBoard(mPasswordView);
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.email_sign_in_button)
    protected void onLoginInButtonClicked(View v){
        // When there is no connection, no login is attempted; the connectivity receiver is
        // registered for CONNECTIVITY_ACTION instead.
        if (!Helpers.isConnected(context)){
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnReceiver, filter);
        }else{
            presenter.onAttemptLogin();
            // The keyboard is hidden after the attempt has started, using the clicked button's
            // window token.
            hideKeyBoard(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends a home intent, so the app moves to the background instead of returning to an
        // earlier screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
        // Returns false for every key, including back, so this method reports no key as handled.
        return false;
    }

    /**
     * Created together with the activity, so it already exists when createPresenter switches its
     * base URL.
     */
    public RestClientModule restClientModule = new RestClientModule();

    @Override
    protected LoginPresenter createPresenter() {
        // changeToAuthUrl is called first, so getService runs after the module has been switched
        // to the auth URL.
        restClientModule.changeToAuthUrl();        return new LoginPresenter(this, LoginActivity.this, restClientModule.getService(IUserService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Turns on automatic Firebase messaging initialisation before the launcher check, so it
        // happens even when this instance finishes at once.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // When the launcher starts this activity on top of an existing task, it finishes at once
        // so the running task comes forward instead of a second login screen. It still calls
        // super.onCreate, as the framework requires, and returns before the login layout is set.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // Hides the loading overlay in case one is still showing when the login screen opens.
        LoadingView.hideLoading();
        // Assigned before any view handler can run, because the click handler's connectivity check
        // reads it.
        context = getApplicationContext();


        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because the views are looked up in the window's
        // decor view and every one of them is required.
        ButterKnife.bind(this);

        mVersion.setText(BuildConfig.VERSION_NAME);

        // Configurables are requested from the presenter only when the cached
        // system_contact_config entry is null or empty, so a cached value skips the request.
        String config = CacheEditor.getEntry("system_contact_config");
        if (Helpers.isStringNullOrEmpty(config))
            presenter.getSystemConfigurables();


        app_username = CacheEditor.getEntry("username");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadingView.hideLoading();
    }

    @Override
    public void onBackPressed() {
        Helpers.minimize(this.activity);
    }

    @Override
    public String getUsername() {
        // Never returns null: missing text is returned as "".
        return mEmailView.getText() == null ? "" : mEmailView.getText().toString();
    }

    @Override
    public void setUsername(String username) {
        mEmailView.setText(username);
    }

    @Override
    public void enableLoginButton(boolean enable) {
        // Colour and enabled state always change together, so the button looks inactive exactly
        // when clicks and the enter checks refuse to submit.
        if (enable) {
            btnLogin.setBackgroundColor(getResources().getColor(R.color.active));
            btnLogin.setEnabled(true);
        }
        else {
            btnLogin.setBackgroundColor(getResources().getColor(R.color.inactive));
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public String getPassword() {
        return mPasswordView.getText() == null ? "" : mPasswordView.getText().toString();
    }

    @Override
    public void setPassword(String password) {
        mPasswordView.setText(password);
    }

    @Override
    public boolean getLoginButtonState() {
        return btnLogin.isEnabled();
    }

    @Override
    public void showErrorMessage(boolean show) {
        // Showing only changes visibility and keeps the current text. Hiding also clears the text,
        // so getErrorMessageText returns "" afterwards.
        if (show) {
            loginError.setVisibility(View.VISIBLE);
        }
        else {
            loginErrorMessage.setText("");
            loginError.setVisibility(View.GONE);
        }

    }

    @Override
    public void setErrorMessageText(int messageSource) {
        loginErrorMessage.setText(messageSource);
    }

    @Override
    public String getErrorMessageText() {
        // Missing text is read as an empty string.
        return (loginErrorMessage.getText() == null) ? "" : loginErrorMessage.getText().toString();
    }


    /**
     * True for the done action or for IME_NULL, the id sent for a hardware enter key.
     */
    private Boolean isEnterKeyPressed(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
            return true;
        else
            return false;
    }

    /**
     * Overload that counts any key-down event as a press, whatever the key.
     */
    private Boolean isEnterKeyPressed(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            return true;
        else
            return false;
    }

    private void validateLoginForm() {
        // Both fields must pass their Helpers checks. On success the button is enabled and any
        // error is hidden; on failure the button is disabled but an existing message stays in
        // place.
        if (Helpers.isUsernameValid(getUsername()) && Helpers.isPasswordValid(getPassword())){
            enableLoginButton(true);
            showErrorMessage(false);
        }
        else{
            enableLoginButton(false);
        }

    }

    @Override
    public void displayErrorDialog(ApiError error) {
        ObmErrorDialog.getInstance(this).show(error);
    }

    @Override
    public void showErrorDialog(boolean show, ApiError error) {
        // The dialog is shown whatever show is. show only decides whether a null error is replaced
        // by a default ApiError.
        ApiError msg = error;

        if (show && error == null) {
            msg = new ApiError();
        }
        displayErrorDialog(msg);
    }

    @Override
    public void goToHome() {
        // Finishing first takes the login screen off the back stack, so pressing back from home
        // does not return here.
        finish();
        Intent homeActivity = new Intent(this, HomeActivity.class);
        startActivity(homeActivity);
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        DeviceInformation deviceInformation = new DeviceInformation();
        // A new random UUID is created on every call, so two calls report different ids.
        String uuid = UUID.randomUUID().toString();
        deviceInformation.setUuId(uuid);
        // The OS string holds the API level, for example "android 28" on API 28.
        deviceInformation.setOs("android " + Build.VERSION.SDK_INT);
        deviceInformation.setDevice(Build.MODEL);
        deviceInformation.setDeviceResolution(getScreenResolution(getApplicationContext()));
        deviceInformation.setAppVersion(getAppVersionNumber(getApplicationContext()));

        // Each collected value is logged at debug level under the class name as tag.
        Log.d(LoginActivity.class.getSimpleName(), deviceInformation.getUuId());
        Log.d(LoginActivity.class.getSimpleName(), deviceInformation.getOs());
        Log.d(LoginActivity.class.getSimpleName(), deviceInformation.getDevice());
        Log.d(LoginActivity.class.getSimpleName(), deviceInformation.getDeviceResolution());
        Log.d(LoginActivity.class.getSimpleName(), deviceInformation.getAppVersion());
        return deviceInformation;
    }

    private String getDeviceId(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return "";
    }

    private String getAppVersionNumber(Context context) {
        try {
            // The version name comes from the installed package info. NameNotFoundException gives
            // an empty string instead of an error.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

    }

    private String getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Width and height in pixels joined by " x ", for example "1080 x 1920".
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    private void hideKeyBoard(View view) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so any view attached to this window can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    public void forgotPassword(View view) {
        // The link is disabled and the loading overlay is shown before the next screen starts.
        // onResume hides the overlay when this screen comes back, but the link stays disabled.
        textForgotPassword.setEnabled(false);
        LoadingView.showLoading(this);
        Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
        // Adds the extra parent = "Login" to the intent for the receiving activity.
        i.putExtra("parent", "Login");
        startActivity(i);
    }
}
