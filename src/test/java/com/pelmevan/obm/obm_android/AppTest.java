package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import com.mlsdev.rximagepicker.PickerActivity;
import com.pelmevan.obm.obm_android.models.Login;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserCredentials;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.pelmevan.obm.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in in-process, a signed-in user, and waiting on the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String NEW_USER = "alex.new@example.com";
    protected static final String NEW_PASSWORD = "Welcome#2go";
    protected static final String STARTED_USER = "sam.taylor@example.com";
    protected static final String STARTED_PASSWORD = "Onward&Up9";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("obm.api.url", server.getUrl());
    }

    /**
     * ButterKnife drops a click until the main looper has run the one before it; a test that ended
     * right after a click leaves that flag off for the next test, whose looper is a new one.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in against the server as the app does, and caches the session as LoginPresenter does. */
    protected void signIn(String username, String password) {
        Response<Login> response = new RestClientModule().getService(IUserService.class)
                .login(new UserCredentials(username, Helpers.encrypt(password), "")).blockingFirst();
        CacheEditor.putNewOrModifyEntry(new Pair<>("username", username));
        CacheEditor.putNewOrModifyEntry(new Pair<>("auth_token", response.body().getToken()));
    }

    /** Types the new user's email address and password on the login screen and taps Sign in. */
    protected static LoginActivity signInOnScreen() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(NEW_USER);
        ((EditText) login.findViewById(R.id.password)).setText(NEW_PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    /** Runs the main looper until the condition holds; answers from the server arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The image picker that the intent opens comes back with this file, as the user's pick. */
    protected static void pick(Intent pickerIntent, File file) {
        PickerActivity picker = start(PickerActivity.class, pickerIntent);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The text the screen shows in the TextView of that id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog on screen that holds the given view, or null. */
    protected static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The title of the error dialog on screen, or null. */
    protected static String shownErrorTitle() {
        Dialog dialog = shownDialog(R.id.dialogErrorTitle);
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialogErrorTitle)).getText().toString();
    }

    /** Whether the loading overlay, the one dialog the user cannot dismiss, is on screen. */
    protected static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !shadowOf(dialog).isCancelable()) {
                return true;
            }
        }
        return false;
    }

    /** The next activity the app asked the host to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app asks for an activity, and returns that request. */
    protected static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Waits until the activity or the application context asks for an activity, and returns that request. */
    protected static Intent awaitStartedBy(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null
                || (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (next[0] = nextStarted()) != null);
        return next[0];
    }
}
