/*
 * Covers signing in and its errors, the password reset request, logging out, the about screen and
 * what's new. Login tests type into the real login form and check which screen it starts next,
 * whether the error shows inline or as a dialog, and what the cache holds afterwards. Two tests
 * point the auth client elsewhere through the obm.auth.url system property, a local HTML-answering
 * proxy or a host that never resolves, and clear it in a finally block so later tests reach the
 * test server again. One test calls the network callback and error utility directly to check how
 * transport failures become user-facing texts. The menu helper at the end opens the side menu and
 * clicks the row whose label matches.
 */
package com.pelmevan.obm.obm_android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.models.rx.RxNetworkCallback;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.AboutActivity;
import com.pelmevan.obm.obm_android.ui.activities.ForgotPasswordActivity;
import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.WhatsNewActivity;
import com.pelmevan.obm.obm_android.ui.fragments.PasswordResetSuccessFragment;
import com.pelmevan.obm.obm_android.utils.ApiError;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.ErrorUtility;
import com.pelmevan.obm.obm_android.utils.TokenRefreshListenerService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (sign in), 4 (reset a password), 7 (what's new), 23 (log out), 24 (about). */
public class SignInTest extends AppTest {

    @Test
    public void signInOpensHomeWithASession() {
        // The login screen starts with no session in the cache.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(NEW_USER);
        EditText password = login.findViewById(R.id.password);
        // Typing, a key at a time, starts no sign-in (which would cache the username first).
        for (char key : NEW_PASSWORD.toCharArray()) {
            // Each character is appended on its own, as a user types it, so every change runs the
            // form's text listeners.
            password.append(String.valueOf(key));
        }
        // An empty username entry shows no sign-in ran while typing.
        assertEquals("", CacheEditor.getEntry("username"));
        Button signIn = login.findViewById(R.id.email_sign_in_button);
        assertTrue(signIn.isEnabled());
        signIn.performClick();

        Intent home = awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A successful sign-in caches a non-empty auth token before home opens.
        assertFalse(CacheEditor.getEntry("auth_token").isEmpty());
    }

    @Test
    public void wrongPasswordIsToldInlineAndStaysOnLogin() {
        LoginActivity login = start(LoginActivity.class);
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        Button signIn = login.findViewById(R.id.email_sign_in_button);
        TextView message = login.findViewById(R.id.login_error_message);

        // The button waits for an email address and a password; leaving a wrong address says so.
        assertFalse(signIn.isEnabled());
        // The email field has focus first, so moving focus to the password field below runs the
        // address check and sets the invalid-email message.
        email.requestFocus();
        email.setText("alex.new");
        password.setText(NEW_PASSWORD);
        // A malformed address keeps the button disabled even with a password present.
        assertFalse(signIn.isEnabled());
        password.requestFocus();
        assertEquals(login.getString(R.string.error_invalid_email), message.getText().toString());
        email.setText(NEW_USER);
        // Clearing the password disables the button again.
        password.setText("");
        assertFalse(signIn.isEnabled());
        // A well-formed address and any non-empty password enable the button; this password is
        // wrong for the user.
        password.setText("Welcome#2gO");
        assertTrue(signIn.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.login_error).getVisibility());

        signIn.performClick();
        // The server refuses the login, and the form shows ERR_INVALID_LOGIN inline rather than in
        // a dialog.
        waitFor(() -> message.getText().toString().equals(login.getString(R.string.ERR_INVALID_LOGIN)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_error).getVisibility());
        assertNull(shownErrorTitle());
        assertNull(nextStarted());
        // No screen starts and no token is cached after a refused login.
        assertEquals("", CacheEditor.getEntry("auth_token"));
    }

    @Test
    public void otherLoginErrorsOpenTheErrorDialog() throws Exception {
        // A proxy in front of the auth server answers with its own page instead of a JSON error.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html");
            // A 503 status with an HTML body gives the client no JSON error to parse.
            ex.sendResponseHeaders(503, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        // While set, this property redirects the auth requests to the proxy.
        System.setProperty("obm.auth.url", "http://localhost:" + proxy.getAddress().getPort() + "/");
        try {
            LoginActivity login = signInOnScreen();

            waitFor(() -> shownErrorTitle() != null);
            // The dialog title carries code 0, not the proxy's 503 status, and the inline error
            // stays hidden.
            assertEquals("Error Code 0: ", shownErrorTitle());
            assertEquals(View.GONE, login.findViewById(R.id.login_error).getVisibility());
            assertNull(nextStarted());
        } finally {
            // Clearing the property and stopping the proxy in finally keeps later tests on the
            // normal server even when an assertion above fails.
            System.clearProperty("obm.auth.url");
            proxy.stop(0);
        }
    }

    @Test
    public void signInWithNoNameLookupOpensTheErrorDialog() {
        // ".invalid" never resolves, as when the device is offline.
        System.setProperty("obm.auth.url", "http://obm.invalid/");
        try {
            // The lookup fails before any response, and the failure still ends in the error dialog
            // with no screen started.
            signInOnScreen();

            waitFor(() -> shownErrorTitle() != null);
            assertNull(nextStarted());
        } finally {
            System.clearProperty("obm.auth.url");
        }
    }

    @Test
    public void transportErrorsBecomeTheTimeoutMessageOrABlankError() {
        // What an observer-based call hands to ErrorUtility, as RxNetworkCallback passes it on.
        String[] failure = new String[3];
        // Only onFailure records anything, so what the assertions see is what RxNetworkCallback's
        // own onError passes to it.
        RxNetworkCallback<Object> callback = new RxNetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String code, String errorType, String errorMessage) {
                failure[0] = code;
                failure[1] = errorType;
                failure[2] = errorMessage;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onComplete() {
            }
        };
        String timeoutTitle = RuntimeEnvironment.getApplication().getString(R.string.ERR_TIMEOUT_EXCEPTION);
        String timeoutMessage = RuntimeEnvironment.getApplication().getString(R.string.ERR_TIMEOUT_MESSAGE);

        // A socket timeout becomes the timeout title and the timeout message from the app's
        // strings.
        callback.onError(new SocketTimeoutException("timeout"));
        ApiError timeout = ErrorUtility.parseError(failure[0], failure[1], failure[2]);
        assertEquals(timeoutTitle, timeout.getException());
        assertEquals(timeoutMessage, timeout.getError());

        // A refused connection yields blank exception and error texts.
        callback.onError(new ConnectException("Connection refused"));
        ApiError refused = ErrorUtility.parseError(failure[0], failure[1], failure[2]);
        assertEquals("", refused.getException());
        assertEquals("", refused.getError());

        // What a Call-based request hands to ErrorUtility.
        assertEquals(timeoutMessage, ErrorUtility.parseError(new SocketTimeoutException()).getError());
        // The overloads taking the exception directly map a timeout and a refused connection the
        // same way.
        assertEquals("", ErrorUtility.parseError(new ConnectException()).getException());
    }

    @Test
    public void forgottenPasswordRequestShowsTheSuccessPageForAnyAddress() {
        // A registered address and an unknown one must both end on the success page.
        for (String email : new String[] {NEW_USER, "nobody@example.com"}) {
            LoginActivity login = start(LoginActivity.class);
            login.findViewById(R.id.text_fp).performClick();
            Intent form = awaitStarted();
            assertEquals(ForgotPasswordActivity.class.getName(), form.getComponent().getClassName());

            ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, form);
            EditText address = forgot.findViewById(R.id.et_email);
            Button reset = forgot.findViewById(R.id.button_password_reset);
            // The reset button stays disabled until an address is entered.
            assertFalse(reset.isEnabled());
            address.setText(email);
            assertTrue(reset.isEnabled());
            reset.performClick();

            // Success starts another ForgotPasswordActivity, whose fp_form container then holds
            // the success fragment.
            Intent success = awaitStarted();
            assertEquals(ForgotPasswordActivity.class.getName(), success.getComponent().getClassName());
            ForgotPasswordActivity done = start(ForgotPasswordActivity.class, success);
            Fragment shown = done.getSupportFragmentManager().findFragmentById(R.id.fp_form);
            assertTrue(email, shown instanceof PasswordResetSuccessFragment);
            assertNotNull(done.findViewById(R.id.text_tsl_p3));
            // No error dialog shows for either address.
            assertNull(shownErrorTitle());
        }
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        // Running the refresh service first puts a device token in the cache, so the test can
        // check that logout keeps it.
        Robolectric.buildService(TokenRefreshListenerService.class).create().startCommand(0, 1);
        String deviceToken = CacheEditor.getEntry("gcm_token");
        signIn(STARTED_USER, STARTED_PASSWORD);
        String token = CacheEditor.getEntry("auth_token");
        IUserService users = new RestClientModule().getService(IUserService.class);
        // The token works before logout (200) and is refused after it (401), so logout also ends
        // the session on the server.
        assertEquals(200, users.getNotifications(token).blockingFirst().code());
        AboutActivity about = start(AboutActivity.class);

        tapMenuItem(about, "Logout");
        // The confirmation is the generic dialog, found by its first button and checked by its
        // title.
        Dialog confirm = shownDialog(R.id.dialogGenericBtn1);
        assertEquals(about.getString(R.string.dialog_logout_title),
                ((TextView) confirm.findViewById(R.id.dialogGenericTitle)).getText().toString());
        confirm.findViewById(R.id.dialogGenericBtn1).performClick();

        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", CacheEditor.getEntry("auth_token"));
        assertEquals("", CacheEditor.getEntry("username"));
        // Logout clears the token and username but leaves the device's push token in place.
        assertEquals(deviceToken, CacheEditor.getEntry("gcm_token"));
        assertEquals(401, users.getNotifications(token).blockingFirst().code());
    }

    @Test
    public void aboutFromTheMenuShowsTheVersionAndItsLinks() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        // Marking what's new as shown keeps home from starting WhatsNewActivity, so the next
        // started intent is the one the menu opens.
        CacheEditor.putNewOrModifyEntry(new Pair<>("new_feature_cache_shown", "true"));
        HomeActivity home = start(HomeActivity.class);

        tapMenuItem(home, "About");
        Intent aboutIntent = awaitStarted();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        // Home finishes as it opens the about screen.
        assertTrue(home.isFinishing());

        AboutActivity about = start(AboutActivity.class, aboutIntent);
        assertEquals("v2.0.4", ((TextView) about.findViewById(R.id.text_about_version)).getText().toString());
        assertTrue(about.findViewById(R.id.btn_whatsNew).isShown());
        assertTrue(about.findViewById(R.id.btn_tnc).isShown());
    }

    @Test
    public void whatsNewShowsTheServersFeaturesForThisVersion() {
        // No sign-in is needed to reach the about and what's new screens.
        AboutActivity about = start(AboutActivity.class);
        about.findViewById(R.id.btn_whatsNew).performClick();
        Intent whatsNewIntent = awaitStarted();
        assertEquals(WhatsNewActivity.class.getName(), whatsNewIntent.getComponent().getClassName());

        WhatsNewActivity whatsNew = start(WhatsNewActivity.class, whatsNewIntent);
        TextView features = whatsNew.findViewById(R.id.whats_new_content);
        // The feature list comes from the server, so the test waits for a known feature to appear.
        waitFor(() -> features.getText().toString().contains("Sign your forms on screen"));
        assertEquals(whatsNew.getString(R.string.about_whats_new_prefix) + " v2.0.4",
                ((TextView) whatsNew.findViewById(R.id.whats_new_text_version)).getText().toString());

        whatsNew.findViewById(R.id.whats_new_btn_done).performClick();
        // Done only finishes the screen; no next activity is checked.
        assertTrue(whatsNew.isFinishing());
    }

    /** Opens the side menu with its button and taps the item showing the text. */
    private static void tapMenuItem(AppCompatActivity activity, String item) {
        // Idling the main looper runs the work the button posted, so the menu rows exist before
        // they are searched.
        activity.findViewById(R.id.nav_menu_button).performClick();
        shadowOf(getMainLooper()).idle();
        ListView menu = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nav_item_text)).getText().toString().equals(item)) {
                // Child index i counts from the first visible row, so adding
                // getFirstVisiblePosition gives the adapter position and its item id for the
                // click.
                int position = menu.getFirstVisiblePosition() + i;
                menu.performItemClick(row, position, menu.getAdapter().getItemId(position));
                // Idling again runs the click's posted work before the caller looks for the
                // started activity.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no visible row shows the given text.
        fail("no menu item " + item);
    }
}
