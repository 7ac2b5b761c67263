/*
 * Checks the notification history screen, the app's push service and its token refresh service,
 * all against the test server. Pushes are simulated by starting the push service with an intent
 * whose extras hold the title, body and tag. The tag becomes the id under which the system
 * notification is posted, so a test reads the notification back by that number. The intent a
 * posted notification would open is read from its pending intent and compared with the intent the
 * splash screen and the history list start for the same title. Routing also writes
 * cache_fragment_id and fromNotif, so both are reset before each route and checked after it.
 */
package com.pelmevan.obm.obm_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.GetInTouchActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.NotificationsHistoryActivity;
import com.pelmevan.obm.obm_android.ui.activities.SplashActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.FirebaseMessagingService;
import com.pelmevan.obm.obm_android.utils.TokenRefreshListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 (notification history), 25 (receive a push) and 26 (push token refresh), and push routing. */
public class NotificationsTest extends AppTest {

    /**
     * These three titles pick the routes in pushTitlesRouteAlikeEverywhere, in this order: terms
     * screen, action details, and, for any other title such as OTHER, the history list.
     */
    private static final String TNC = "Updated Terms and Conditions";
    private static final String HEADSHOT = "Headshot rejected";
    private static final String OTHER = "Your first week";

    @Test
    public void historyListsTheServersNotificationsAndTappingAnUnreadOneMarksItReadAndRoutes() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        NotificationsHistoryActivity history = start(NotificationsHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.notifications_history_list);
        // The signed-in user's history on the server holds two notifications, headshot first.
        waitFor(() -> list.getChildCount() == 2);
        View headshot = list.getChildAt(0);
        View welcome = list.getChildAt(1);
        assertEquals(HEADSHOT, text(headshot, R.id.text_notification_title));
        // The expected date is local midnight three days before today, formatted in the default
        // locale as day, full month name and year.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(daysAgo(3)), text(headshot, R.id.text_notification_date));
        assertEquals("Welcome aboard", text(welcome, R.id.text_notification_title));
        // A visible mark-read layout shows an unread row; the welcome row is already read.
        assertEquals(View.VISIBLE, headshot.findViewById(R.id.layout_mark_read).getVisibility());
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.layout_mark_read).getVisibility());

        // Tapping the message of the unread headshot row both routes to action details and stores
        // "2" as cache_fragment_id.
        headshot.findViewById(R.id.text_notification_message).performClick();
        Intent next = awaitStarted();
        assertEquals(ActionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", CacheEditor.getEntry("cache_fragment_id"));
        // The list is fetched again from the server, which now has it read.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.layout_mark_read).getVisibility() == View.INVISIBLE);
        // The headshot notification stays first after the refetch, so the refetch does not reorder
        // the list.
        assertEquals(HEADSHOT, text(list.getChildAt(0), R.id.text_notification_title));
    }

    @Test
    public void aPushPostsASystemNotificationAndRefreshesTheBadge() throws Exception {
        signIn(STARTED_USER, STARTED_PASSWORD);
        User user = new RestClientModule().getService(IUserService.class).getFullDetails(STARTED_USER).blockingFirst().body();
        // The fetched user goes into the cache as JSON under app_user before the screen starts.
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", new Gson().toJson(user)));
        GetInTouchActivity screen = start(GetInTouchActivity.class);
        TextView badge = screen.findViewById(R.id.text_notif_ctr);
        // The badge counts the user's single unread notification.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        // Read meanwhile on another device.
        new RestClientModule().getService(IUserService.class).markAsRead(2002, CacheEditor.getEntry("auth_token")).execute();

        // Tag "7" becomes the notification id that postedNotification(7) reads back.
        push(OTHER, "Meet your team on Monday.", "7");
        android.app.Notification posted = postedNotification(7);
        assertEquals(OTHER, posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Meet your team on Monday.", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(NotificationsHistoryActivity.class.getName(), routed(posted).getComponent().getClassName());
        // Receiving the push refreshes the badge from the server; the only unread notification was
        // read meanwhile, so the badge hides.
        waitFor(() -> badge.getVisibility() == View.GONE);

        // A push with no title, in its notification part or in its data, is still posted.
        push(null, "Welcome aboard.", "8");
        // A null title extra still yields a notification under id 8, and it routes to history like
        // any other untitled push.
        assertEquals(NotificationsHistoryActivity.class.getName(), routed(postedNotification(8)).getComponent().getClassName());
    }

    @Test
    public void aRefreshedPushTokenIsKeptAndSentAtLogin() {
        // A run of the refresh service stores a non-empty token under gcm_token; a second run
        // leaves the same token.
        Robolectric.buildService(TokenRefreshListenerService.class).create().startCommand(0, 1);
        String token = CacheEditor.getEntry("gcm_token");
        assertFalse(token.isEmpty());
        Robolectric.buildService(TokenRefreshListenerService.class).create().startCommand(0, 1);
        assertEquals(token, CacheEditor.getEntry("gcm_token"));

        signInOnScreen();
        // Signing in on screen sends the cached token, which appears as deviceToken on NEW_USER's
        // stored record.
        waitFor(() -> server.getStored(NEW_USER).has("deviceToken"));
        assertEquals(token, server.getStored(NEW_USER).get("deviceToken").getAsString());
    }

    /** The push service, the splash's handler of a tapped push, and the history list route a title alike. */
    @Test
    public void pushTitlesRouteAlikeEverywhere() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        String[] titles = {TNC, HEADSHOT, OTHER};
        String[] screens = {TermsAndConditionsActivity.class.getName(), ActionDetailsActivity.class.getName(),
                NotificationsHistoryActivity.class.getName()};
        // Title i is pushed with id i + 1 so each posted notification is read back under its own
        // id; both the push path and the splash path must reach screens[i] with the same parent
        // extra.
        for (int i = 0; i < titles.length; i++) {
            // Resetting before each path means the cache values asserted afterwards come only from
            // this route.
            resetRouteCache();
            push(titles[i], "text", String.valueOf(i + 1));
            Intent fromPush = routed(postedNotification(i + 1));
            assertEquals(titles[i], screens[i], fromPush.getComponent().getClassName());
            assertRouteCache(titles[i], i);

            resetRouteCache();
            Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // key1 carries the tapped push's title into the splash screen, which routes on it.
            splash.putExtra("key1", titles[i]);
            start(SplashActivity.class, splash);
            Intent fromSplash = awaitStarted();
            assertEquals(titles[i], screens[i], fromSplash.getComponent().getClassName());
            assertEquals(titles[i], fromPush.getStringExtra("parent"), fromSplash.getStringExtra("parent"));
            assertRouteCache(titles[i], i);
        }

        NotificationsHistoryActivity history = start(NotificationsHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.notifications_history_list);
        // Waiting for the server's two rows lets that load finish first, so the three read rows
        // set next stay in the list.
        waitFor(() -> list.getChildCount() == 2);
        history.setNotificationHistoryList(readNotifications(titles));
        // Starting from "1" means the "2" checked after the loop can only come from a tap in this
        // loop.
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", "1"));
        for (int i = 0; i < titles.length; i++) {
            View row = row(list, i);
            assertEquals(titles[i], text(row, R.id.text_notification_title));
            row.findViewById(R.id.text_notification_message).performClick();
            Intent fromHistory = nextStarted();
            // The third title routes to the history list itself, so tapping it there starts no
            // activity.
            if (i == 2) {
                assertNull(fromHistory);
            } else {
                assertEquals(titles[i], screens[i], fromHistory.getComponent().getClassName());
            }
        }
        // Of the three taps, only the headshot row set cache_fragment_id to "2".
        assertEquals("2", CacheEditor.getEntry("cache_fragment_id"));
    }

    /** After signing out (the device keeps its push token) a tapped headshot push finds no user: sign-in opens. */
    @Test
    public void aHeadshotPushTappedAfterSigningOutOpensSignIn() {
        // No one is signed in, yet the push is still posted; the action details screen it opens
        // then finds no user.
        push(HEADSHOT, "text", "1");
        ActionDetailsActivity details = start(ActionDetailsActivity.class, routed(postedNotification(1)));
        assertEquals(LoginActivity.class.getName(), awaitStartedBy(details).getComponent().getClassName());
        // The details screen finishes as it hands over to sign-in.
        assertTrue(details.isFinishing());
    }

    /**
     * Puts both route entries back to the values of a launch not from a push: fragment "1" and
     * fromNotif "false".
     */
    private static void resetRouteCache() {
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", "1"));
        CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif", "false"));
    }

    /** Terms and headshot pushes mark the session as opened from a push; the headshot one also picks action 2. */
    private static void assertRouteCache(String title, int route) {
        // The route index follows the title order: 0 terms, 1 headshot, 2 other; for example route
        // 1 expects fromNotif "true" and fragment "2", route 2 expects "false" and "1".
        assertEquals(title, route < 2 ? "true" : "false", CacheEditor.getEntry("fromNotif"));
        assertEquals(title, route == 1 ? "2" : "1", CacheEditor.getEntry("cache_fragment_id"));
    }

    /** Delivers a message to the app's push service as the host does: the message as the intent's extras. */
    private static void push(String title, String body, String tag) {
        // The intent carries the messaging action, and setClass aims it at the app's own push
        // service.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.setClass(RuntimeEnvironment.getApplication(), FirebaseMessagingService.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("tag", tag);
        // Robolectric builds the service with this intent and runs its start command on the spot
        // (flags 0, start id 1), so the notification is posted when the call returns.
        Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static android.app.Notification postedNotification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager returns the notification posted under this id, or null if none was
        // posted.
        return shadowOf(manager).getNotification(id);
    }

    private static Intent routed(android.app.Notification notification) {
        // The saved intent is the activity intent the notification's pending intent would launch
        // when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Read notifications with the given subjects, newest first, as the server's JSON gives them. */
    private static List<Notification> readNotifications(String[] subjects) {
        Notification[] notifications = new Notification[subjects.length];
        // The date format matches the server's createdAt strings, which carry no time zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        for (int i = 0; i < subjects.length; i++) {
            // The id is i + 1 and the day digit is 9 - i, so the first subject is newest and each
            // next one a day older; each notification is built already read.
            notifications[i] = gson.fromJson("{\"id\":" + (i + 1) + ",\"subject\":\"" + subjects[i]
                    + "\",\"message\":\"text\",\"createdAt\":\"2026-01-0" + (9 - i) + "T10:00:00\",\"read\":true}",
                    Notification.class);
        }
        return Arrays.asList(notifications);
    }

    private static Date daysAgo(int days) {
        // Midnight in the system zone matches how the list shows a date with no time of day.
        return Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first lets the list bind a holder for the position; until then
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
