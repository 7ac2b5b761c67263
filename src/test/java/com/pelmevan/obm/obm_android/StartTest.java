/*
 * Robolectric tests that start the app at SplashActivity or LoginActivity and check which activity
 * it opens next. They run against the stub server that AppTest provides. The version-gate test
 * changes the server's answers between launches by editing its seed JSON in place through seed(),
 * with each edit made inside synchronized (server). The network test sets the shadow
 * ConnectivityManager's active network and hands the connectivity broadcast to the login screen's
 * receivers through broadcast(). It then waits for the error dialog that AppTest's
 * shownErrorTitle() reads.
 */
package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.SplashActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (start and version gate), 2 (open from a push) and 29 (network lost). */
public class StartTest extends AppTest {

    @Test
    public void startPassesTheVersionGate() {
        // The server's version is the app's: Home, with the contact config cached on the way.
        start(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(CacheEditor.getEntry("system_contact_config").contains("onboarding@example.com"));

        // Another version: the update screen names it, and its button opens the store.
        synchronized (server) {
            // The JsonObject is the live seed, so the new value is what the next Splash launch
            // gets.
            seed().getAsJsonObject("latestVersion").addProperty("android", "v2.1.0");
        }
        SplashActivity update = start(SplashActivity.class);
        // The server's "v2.1.0" is expected on screen as "(2.1.0)", without the leading v.
        waitFor(() -> text(update, R.id.text_main).contains("(2.1.0)"));
        // The update screen stays up: no activity may be started until its button is clicked.
        assertNull(nextStarted());
        update.findViewById(R.id.button_new_version).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // No version for the platform (noVersionFoundError): Home.
        synchronized (server) {
            // "latestVersion" is kept but loses this platform's key, which the app treats
            // differently from a failed request.
            seed().getAsJsonObject("latestVersion").remove("android");
        }
        start(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Any other error: Retry, which asks again and goes Home once the server answers.
        JsonElement versions;
        synchronized (server) {
            // The removed object is kept so it can be put back for the retry.
            versions = seed().remove("latestVersion");
        }
        SplashActivity retry = start(SplashActivity.class);
        waitFor(() -> text(retry, R.id.button_new_version).equals("Retry"));
        assertEquals(retry.getString(R.string.error_new_version), text(retry, R.id.text_main));
        assertNull(nextStarted());
        synchronized (server) {
            // The object still lacks "android" from the case above. It is added to the seed first
            // and then changed, which works because the seed holds the same reference.
            seed().add("latestVersion", versions);
            versions.getAsJsonObject().addProperty("android", "v2.0.4");
        }
        retry.findViewById(R.id.button_new_version).performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void pushOpensTheScreenItsTitleRoutesTo() {
        // The "key1" extra stands for a push notification's data. Its title is expected to route
        // to ActionDetailsActivity and set cache_fragment_id to "2".
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("key1", "Headshot rejected");
        start(SplashActivity.class, launch);

        Intent next = awaitStarted();
        assertEquals(ActionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", CacheEditor.getEntry("cache_fragment_id"));
        assertEquals("true", CacheEditor.getEntry("fromNotif"));
        // Only ActionDetailsActivity is started; Home is not opened behind it.
        assertNull(nextStarted());
    }

    @Test
    public void losingTheNetworkShowsTheNetworkDialog() {
        LoginActivity login = start(LoginActivity.class);
        // A connectivity change while the default network is still up must show no error.
        broadcast(login, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertNull(shownErrorTitle());

        ConnectivityManager connectivity = login.getSystemService(ConnectivityManager.class);
        // A null active network is what the app reads as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast(login, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitFor(() -> login.getString(R.string.ERR_NETWORK).equals(shownErrorTitle()));
    }

    /**
     * Delivers the broadcast to the receivers the activity registered for it, with the activity as
     * their context as Android does (Robolectric would pass the activity's base context).
     */
    private static void broadcast(Activity activity, Intent intent) {
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Robolectric records the activity's base context for receivers the activity
            // registered, so this matches on that. Only the action is compared; other filter parts
            // are ignored.
            if (registered.context == activity.getBaseContext() && registered.intentFilter.matchAction(intent.getAction())) {
                // onReceive runs here, synchronously on the test thread.
                registered.broadcastReceiver.onReceive(activity, intent);
            }
        }
    }

    /** The server's seed data, which it answers from. */
    private JsonObject seed() {
        try {
            // Reading the private field by reflection throws AssertionError if StubServer renames
            // it, so the test fails loudly.
            Field seed = StubServer.class.getDeclaredField("seed");
            seed.setAccessible(true);
            return (JsonObject) seed.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(SplashActivity splash, int id) {
        TextView view = splash.findViewById(id);
        // A missing view yields "" instead of throwing, so waitFor lambdas can poll before the
        // layout exists. For example, text_main absent gives "", contains("(2.1.0)") is false, and
        // the lambda is tried again.
        return view == null ? "" : view.getText().toString();
    }
}
