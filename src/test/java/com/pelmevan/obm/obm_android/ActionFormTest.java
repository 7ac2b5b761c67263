package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the action screen tests share: one action opened for the new user, tapped through as a user would. */
public abstract class ActionFormTest extends AppTest {

    protected ActivityController<ActionDetailsActivity> details;

    /** The app's process would end here: its screens stop listening on the bus. */
    @After
    public void closeScreens() {
        if (details != null) {
            for (Fragment fragment : details.get().getSupportFragmentManager().getFragments()) {
                RxBus.unregister(fragment);
            }
            RxBus.unregister(details.get());
        }
    }

    /** Signs in, completes the given actions on the server, caches the user as the actions list does, and opens the action. */
    protected ActionDetailsActivity openAction(int actionId, int... completedFirst) {
        signIn(NEW_USER, NEW_PASSWORD);
        for (int id : completedFirst) {
            new RestClientModule().getService(IActionsService.class)
                    .completeUserAction(new UserActions(fullDetails().getId(), id, "Completed")).blockingFirst();
        }
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", new Gson().toJson(fullDetails())));
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(actionId)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailsActivity.class);
        intent.putExtra("parent", "Actions");
        details = Robolectric.buildActivity(ActionDetailsActivity.class, intent).setup();
        waitFor(() -> true);
        return details.get();
    }

    /** What the server holds of the given kind for the new user. */
    protected JsonArray stored(String kind) {
        return server.getStored(NEW_USER).getAsJsonArray(kind);
    }

    protected static User fullDetails() {
        return new RestClientModule().getService(IUserService.class).getFullDetails(NEW_USER).blockingFirst().body();
    }

    protected static String statusOnServer(int actionId) {
        for (Action action : fullDetails().getUserActions()) {
            if (action.getId() == actionId) {
                return action.getUserAction().getStatus();
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(android.R.id.content), id);
    }

    /** Taps a view the way a user can: it must be on screen and enabled. */
    protected static void click(View parent, int id) {
        View view = parent.findViewById(id);
        String name = view.getResources().getResourceEntryName(id);
        assertTrue("shown: " + name, view.isShown());
        assertTrue("enabled: " + name, view.isEnabled());
        view.performClick();
        waitFor(() -> true);
    }

    /** That screen finishes with a result, and the action screen comes back. */
    protected void returnTo(Activity activity, ShadowActivity.IntentForResult request, int resultCode, Intent result) {
        details.restart();
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        details.resume();
        waitFor(() -> true);
    }

    /** Draws one stroke on a SignatureActivity's pad. */
    protected static void draw(Activity signature) {
        ViewGroup pad = signature.findViewById(R.id.layout_signature);
        View canvas = pad.getChildAt(pad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
    }
}
