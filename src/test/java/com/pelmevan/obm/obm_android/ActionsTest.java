/*
 * Drives the actions list and the action details screen through Robolectric against the base
 * class's test server, checking both what the screens show and what the server stored afterwards.
 * Each test signs a user in first, then opens screens with start or the private openAction, and
 * taps rows, buttons and dialogs as a user would. STARTED_USER arrives with 4 of the 11 PRE-DAY 1
 * actions done; tests that need more progress mark actions done straight through the REST service
 * with complete. Server state is read back by fetching the full details of the cached username.
 */
package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mlsdev.rximagepicker.PickerActivity;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.ActionStatus;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserActions;
import com.pelmevan.obm.obm_android.service.IActionsService;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.ActionsActivity;
import com.pelmevan.obm.obm_android.ui.fragments.ActionWebViewFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ConfirmYourDetailsFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideHeadShotFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ProvideTFNDeclarationFragment;
import com.pelmevan.obm.obm_android.ui.fragments.ViewCorporateInductionFragment;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 12: the actions screen, moving through action details, and actions 1 to 5. */
public class ActionsTest extends AppTest {

    @Test
    public void actionsShowProgressTabsAndThePreDay1List() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionsActivity actions = openActions();

        TabLayout tabs = actions.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The tab title counts done and total actions in the list: 4 of 11 for this user.
        assertEquals("PRE-DAY 1 (4/11)", tabs.getTabAt(0).getText().toString());
        assertEquals(actions.getString(R.string.day_1_beyond), tabs.getTabAt(1).getText().toString());
        TextView progress = actions.findViewById(R.id.text_actions_progress);
        // 4 of 11 is 36.4 percent, shown as "36%"; the test waits for the text instead of reading
        // it at once.
        waitFor(() -> progress.getText().toString().equals("36%"));
        assertEquals(actions.getString(R.string.actions_preDay1_4), text(actions, R.id.text_actions_next_content));

        RecyclerView list = actions.findViewById(R.id.actions_list1);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Confirm your details", description(row(actions, 0)).getText().toString());
        // Position 1 is the second row, action 2; tapping it caches that id as the fragment to
        // open and starts the details screen with parent "Actions".
        row(actions, 1).performClick();
        Intent details = awaitStartedBy(actions);
        assertEquals(ActionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Actions", details.getStringExtra("parent"));
        assertEquals("2", CacheEditor.getEntry("cache_fragment_id"));
    }

    @Test
    public void completingPreDay1PlaysTheCelebrationOnce() {
        signIn(NEW_USER, NEW_PASSWORD);
        // All eleven PRE-DAY 1 ids are done before the screen opens, so it opens at 11/11.
        complete(1, 2, 3, 4, 5, 6, 7, 37, 39, 40, 38);
        ActionsActivity actions = openActions();

        waitFor(() -> celebrations().size() == 1);
        // The celebration's name line ends with the user's name, here " Alex!".
        assertEquals(actions.getString(R.string.animation_pre_day1_gj) + " Alex!",
                ((TextView) celebrations().get(0).findViewById(R.id.name)).getText().toString());
        // The pre_completed flag is set along with the first celebration; opening the screen again
        // below leaves the count at one.
        assertEquals("true", CacheEditor.getEntry("pre_completed"));
        // Before the first day, all done: the "all set" message.
        assertEquals(actions.getString(R.string.actions_preDay1_1), text(actions, R.id.text_actions_next_content));
        assertEquals("PRE-DAY 1 (11/11)", ((TabLayout) actions.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());

        openActions();
        assertEquals(1, celebrations().size());
    }

    @Test
    public void actionDetailsSkipPrevAndBackFollowTheServersOrder() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        // Position 1 opens action 2, the headshot.
        ActionDetailsActivity details = openAction(1);
        assertTrue(fragment(details) instanceof ProvideHeadShotFragment);
        TextView prev = details.findViewById(R.id.action_prev);
        TextView skip = details.findViewById(R.id.action_skip);
        // The headshot is not done: Skip asks first.
        assertEquals(details.getString(R.string.action_skip), skip.getText().toString());
        skip.performClick();
        // Skipping waits for the confirmation dialog; the next action in the server's order is 3,
        // the induction, and its id replaces the cached one.
        confirmDialog();
        waitFor(() -> fragment(details) instanceof ViewCorporateInductionFragment);
        assertEquals("3", CacheEditor.getEntry("cache_fragment_id"));
        // The induction is done: Next, and Prev goes back without asking.
        assertEquals(details.getString(R.string.action_next), skip.getText().toString());
        prev.performClick();
        waitFor(() -> fragment(details) instanceof ProvideHeadShotFragment);
        // Leaving the undone headshot asks again, whichever way the move goes, even though the
        // target, action 1, is already confirmed for this user.
        prev.performClick();
        confirmDialog();
        waitFor(() -> fragment(details) instanceof ConfirmYourDetailsFragment && fragment(details).getView() != null);
        // Prev is hidden on the first action in the order.
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(details.getString(R.string.details_confirmed), text(fragment(details).getView(), R.id.cud_label_content));

        details.onBackPressed();
        // Back does more than pop the details screen: it explicitly starts the actions screen and
        // finishes itself.
        assertEquals(ActionsActivity.class.getName(), awaitStartedBy(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    /** With two actions, each move is from the first to the last or back: the other button comes back. */
    @Test
    public void withTwoActionsPrevAndSkipComeBackAfterEachMove() {
        // The server keeps only actions 1 and 3 for this user, so the details screen has just a
        // first and a last action.
        server.keepActions(STARTED_USER, 1, 3);
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionDetailsActivity details = openAction(0);
        TextView prev = details.findViewById(R.id.action_prev);
        TextView skip = details.findViewById(R.id.action_skip);
        assertEquals(View.GONE, prev.getVisibility());
        // No dialog here: action 1 is already confirmed for this user, and only leaving an undone
        // action asked in the tests above.
        skip.performClick();
        waitFor(() -> fragment(details) instanceof ViewCorporateInductionFragment);
        assertEquals(View.VISIBLE, prev.getVisibility());
        // On the last action Skip hides and Prev shows; moving back swaps them again.
        assertEquals(View.GONE, skip.getVisibility());
        prev.performClick();
        waitFor(() -> fragment(details) instanceof ConfirmYourDetailsFragment);
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
    }

    @Test
    public void aSingleActionOpensWithNeitherPrevNorSkip() {
        // With only action 1 left, position 0 is both the first and the last action, so both
        // buttons stay hidden.
        server.keepActions(NEW_USER, 1);
        signIn(NEW_USER, NEW_PASSWORD);
        ActionDetailsActivity details = openAction(0);
        assertTrue(fragment(details) instanceof ConfirmYourDetailsFragment);
        assertEquals(View.GONE, details.findViewById(R.id.action_prev).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.action_skip).getVisibility());
    }

    @Test
    public void confirmingDetailsCompletesActionOne() {
        signIn(NEW_USER, NEW_PASSWORD);
        ActionDetailsActivity details = openAction(0);
        View page = fragment(details).getView();
        // NEW_USER has not confirmed action 1 yet; the page fills the email, country code, phone
        // and the three contacts from the user's details.
        assertEquals(NEW_USER, text(page, R.id.text_cud_email));
        assertEquals("+61", text(page, R.id.cud_text_coutrycode));
        assertEquals("412345678", text(page, R.id.cud_text_phone));
        assertEquals("Jordan Lee", text(page, R.id.cud_text_hiringmanager));
        assertEquals("Priya Shah", text(page, R.id.cud_text_buddy));
        assertEquals("Chris Wong", text(page, R.id.cud_text_talent_consultant));

        // Confirm marks action 1 Completed on the server and moves on to action 2 without a
        // dialog.
        page.findViewById(R.id.cud_button_confirm).performClick();
        waitFor(() -> fragment(details) instanceof ProvideHeadShotFragment);
        assertEquals("Completed", serverAction(1).getStatus());
    }

    @Test
    public void requestingAChangeStoresTheMessageAndAwaitsApproval() {
        signIn(NEW_USER, NEW_PASSWORD);
        ActionDetailsActivity details = openAction(0);
        // The not-correct button opens a dialog with a message box whose submit button follows the
        // text length.
        fragment(details).getView().findViewById(R.id.cud_button_notcorrect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.edit_text);
        View submit = dialog.findViewById(R.id.submit);
        // Ten characters at least.
        message.setText("Wrong role");
        // "Wrong role" has ten characters and enables submit; "Wrong rol" has nine and disables
        // it.
        assertTrue(submit.isEnabled());
        message.setText("Wrong rol");
        assertFalse(submit.isEnabled());
        message.setText("My position number is P-10453");
        submit.performClick();

        // Submitting stores the message as a change request on the server, sets action 1's
        // approval to Pending Approval and moves to the headshot.
        waitFor(() -> fragment(details) instanceof ProvideHeadShotFragment);
        assertEquals("My position number is P-10453",
                server.getStored(NEW_USER).getAsJsonArray("userdetailschangerequest").get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("Pending Approval", serverAction(1).getApproval());
        // Leaving the undone headshot by Prev asks for confirmation, as in the skip test.
        details.findViewById(R.id.action_prev).performClick();
        confirmDialog();
        waitFor(() -> fragment(details) instanceof ConfirmYourDetailsFragment);
        // The test waits for the fragment and then for its view, because the view can still be
        // null when the fragment is found.
        waitFor(() -> fragment(details).getView() != null);
        assertEquals(details.getString(R.string.details_pending_approval), text(fragment(details).getView(), R.id.cud_label_content));
    }

    @Test
    public void aPickedHeadshotIsUploadedAndCompletesActionTwo() throws Exception {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionDetailsActivity details = openAction(1);
        View page = fragment(details).getView();
        // Rejected before: the server's reason is shown.
        assertEquals("\"Your face is not clearly visible. Please upload a photo taken in good light.\"",
                text(page, R.id.tcd_rejection_reason));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Writes a black 40 by 40 JPEG into the app's cache directory so the pick returns a
        // readable image.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        page.findViewById(R.id.button_pd_two_select_gallery).performClick();
        // The gallery button starts the image picker's own activity, which asks for
        // ACTION_GET_CONTENT; its result is delivered by hand with the file's URI.
        PickerActivity picker = start(PickerActivity.class, awaitStartedBy(details));
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View submit = page.findViewById(R.id.button_pd_two_submit_photo);
        // Submit appears only after the picked image has been processed.
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();

        waitFor(() -> fragment(details) instanceof ViewCorporateInductionFragment);
        // The server stores the upload under "headshot" named headshot.jpeg with type image/jpeg,
        // even though the picked file was photo.jpg.
        JsonObject headshot = server.getStored(STARTED_USER).getAsJsonArray("headshot").get(0).getAsJsonObject()
                .getAsJsonObject("headshot");
        assertEquals("headshot.jpeg", headshot.get("fileName").getAsString());
        assertEquals("image/jpeg", headshot.get("contentType").getAsString());
        assertTrue(headshot.get("size").getAsInt() > 0);
        // The upload completes action 2 and moves the screen on to action 3.
        assertEquals("Completed", serverAction(2).getStatus());
        // The processed photo stays in the app's own storage, not in shared storage.
        assertArrayEquals(new String[0],
                Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith("_image.jpeg")));
    }

    @Test
    public void anEmptyPhotoFromTheCameraIsToldAsAFailedRequest() throws Exception {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionDetailsActivity details = openAction(1);
        // The camera button goes through the same picker activity, which asks for
        // ACTION_IMAGE_CAPTURE with an output URI.
        fragment(details).getView().findViewById(R.id.button_pd_two_take_photo).performClick();
        PickerActivity picker = start(PickerActivity.class, awaitStartedBy(details));
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera app opens the file it is given, through the app's provider, and writes nothing.
        picker.getContentResolver().openOutputStream(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).close();
        // An OK result with an empty file ends as a failed request with code 0, not as an image
        // error.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        waitFor(() -> shownErrorTitle() != null);
        assertEquals("Error Code 0: Request Failed", shownErrorTitle());
    }

    @Test
    public void submittingAHeadshotOfflineIsToldAndLeavesTheScreenUsable() throws Exception {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionDetailsActivity details = openAction(1);
        View page = fragment(details).getView();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        page.findViewById(R.id.button_pd_two_select_gallery).performClick();
        pick(awaitStartedBy(details), photo);
        View submit = page.findViewById(R.id.button_pd_two_submit_photo);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);

        // Helpers.isConnected reads the active network; when it is null, the app counts as
        // offline.
        shadowOf(details.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit.performClick();
        // The error is read with no wait: it shows at once on submit, and no loading indicator is
        // left showing.
        assertEquals(details.getString(R.string.ERR_NETWORK), shownErrorTitle());
        assertFalse(loadingShown());
    }

    /** The picked image is gone before the app copies it: an image error, and the pick buttons stay. */
    @Test
    public void aPickedImageThatCannotBeReadIsToldAsAnImageError() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionDetailsActivity details = openAction(1);
        View gallery = fragment(details).getView().findViewById(R.id.button_pd_two_select_gallery);
        gallery.performClick();
        // This file is never written, so reading the picked URI fails.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        pick(awaitStartedBy(details), gone);

        waitFor(() -> shownErrorTitle() != null);
        // The error shows code 0 with the image-load title, and the gallery button stays visible
        // so the user can pick again.
        assertEquals("Error Code 0: " + details.getString(R.string.error_image_load_title), shownErrorTitle());
        assertEquals(View.VISIBLE, gallery.getVisibility());
    }

    /** A page on Day 1 & beyond asks for a new window: a touched link opens, a touch on no link opens nothing. */
    @Test
    public void day1BeyondPageOpensOnlyATouchedLinkInANewWindow() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionsActivity actions = openActions();
        waitFor(() -> actions.findViewById(R.id.webview_actions) != null);
        WebView page = actions.findViewById(R.id.webview_actions);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();

        // UNKNOWN_TYPE means the touch hit no link: onCreateWindow returns false and starts
        // nothing.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(chrome.onCreateWindow(page, false, true, null));
        assertNull(shadowOf(actions).getNextStartedActivity());

        // On an anchor hit, the link's URL becomes the data of the started intent.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://portal.example/onboarding"));
        chrome.onCreateWindow(page, false, true, null);
        assertEquals("https://portal.example/onboarding", awaitStartedBy(actions).getDataString());
    }

    @Test
    public void inductionsAndBenefitsShowTheirPagesAndConfirm() {
        signIn(NEW_USER, NEW_PASSWORD);
        // Position 2 opens action 3; the loop then walks actions 3, 4 and 5, which follow one
        // another in the server's order.
        ActionDetailsActivity details = openAction(2);
        String[][] pages = {
                {"corporate-induction-1.html", "corporate-induction-2.html"},
                {"induction-1.html"},
                {"benefits-1.html", "benefits-2.html"}};
        for (int action = 3; action <= 5; action++) {
            int id = action;
            waitFor(() -> fragment(details) instanceof ActionWebViewFragment
                    && ((ActionWebViewFragment) fragment(details)).getCurrentActionId() == id
                    && ((ActionWebViewFragment) fragment(details)).webLinks != null);
            ActionWebViewFragment content = (ActionWebViewFragment) fragment(details);
            Button next = content.getView().findViewById(R.id.cud_button_next);
            // pages[action - 3] lists each action's pages in order under the server's pages/ path:
            // two pages, then one, then two.
            String[] links = pages[action - 3];
            for (int i = 0; i < links.length; i++) {
                assertEquals(server.getUrl() + "pages/" + links[i], shadowOf(content.webView).getLastLoadedUrl());
                // The confirm label is checked only on the last page of multi-page actions, so
                // action 4's single page goes unchecked.
                if (i > 0 && i == links.length - 1) {
                    assertEquals(details.getString(R.string.text_confirm_btn), next.getText().toString());
                }
                // On the last page the click confirms, which completes the action on the server
                // and swaps in the next fragment.
                next.performClick();
                waitFor(() -> true); // lets the button take the next click
            }
            waitFor(() -> fragment(details) != content);
            assertEquals("Completed", serverAction(action).getStatus());
        }
        // After benefits, action 5, the next action is the TFN declaration.
        assertTrue(fragment(details) instanceof ProvideTFNDeclarationFragment);
    }

    /** A page that hangs after an earlier one finished is told as a timeout after 10 seconds. */
    @Test
    public void aSecondPageThatHangsIsToldAsATimeout() {
        signIn(NEW_USER, NEW_PASSWORD);
        ActionDetailsActivity details = openAction(2);
        waitFor(() -> fragment(details) instanceof ActionWebViewFragment
                && ((ActionWebViewFragment) fragment(details)).webLinks != null);
        ActionWebViewFragment content = (ActionWebViewFragment) fragment(details);
        // The test calls the WebViewClient's callbacks itself instead of letting pages load.
        WebViewClient client = shadowOf(content.webView).getWebViewClient();
        // The web view reports the first page loaded, then only the start of the second.
        client.onPageStarted(content.webView, shadowOf(content.webView).getLastLoadedUrl(), null);
        client.onPageFinished(content.webView, shadowOf(content.webView).getLastLoadedUrl());
        content.getView().findViewById(R.id.cud_button_next).performClick();
        // Next loads the second induction page into the same web view.
        assertEquals(server.getUrl() + "pages/corporate-induction-2.html", shadowOf(content.webView).getLastLoadedUrl());
        client.onPageStarted(content.webView, shadowOf(content.webView).getLastLoadedUrl(), null);

        // Advancing the main looper 10 seconds with no finish for the second page brings up the
        // timeout error, code 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Error Code 0: " + details.getString(R.string.ERR_TIMEOUT_EXCEPTION), shownErrorTitle());
    }

    /** Feedback (38) opens only once every other action is done, in the list and from Skip. */
    @Test
    public void feedbackUnlocksOnlyWhenEveryOtherActionIsDone() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        ActionsActivity actions = openActions();
        // Row 10, the last of 11, is feedback (38); this user has not done the others yet.
        View feedback = row(actions, 10);
        assertEquals("Give us your feedback", description(feedback).getText().toString());
        assertFalse(description(feedback).isEnabled());
        feedback.performClick();
        waitFor(() -> true);
        // Tapping the locked row starts no screen, checked on the activity and through
        // nextStarted.
        assertNull(shadowOf(actions).getNextStartedActivity());
        assertNull(nextStarted());

        // The server puts feedback after the tax code (40): Skip from there goes back to the list.
        ActionDetailsActivity details = openAction(9);
        // Skip is confirmed because 40 is still undone; feedback is next but locked, so the
        // details screen returns to the list and finishes.
        details.findViewById(R.id.action_skip).performClick();
        confirmDialog();
        assertEquals(ActionsActivity.class.getName(), awaitStartedBy(details).getComponent().getClassName());
        assertTrue(details.isFinishing());

        // The 4 done already plus these 6 make 10 of 11, leaving only feedback, which now unlocks.
        complete(2, 6, 7, 37, 39, 40);
        actions = openActions();
        feedback = row(actions, 10);
        assertTrue(description(feedback).isEnabled());
        feedback.performClick();
        assertEquals(ActionDetailsActivity.class.getName(), awaitStartedBy(actions).getComponent().getClassName());
        // The tap caches 38 as the action to open.
        assertEquals("38", CacheEditor.getEntry("cache_fragment_id"));
    }

    /** Back on the same actions screen, offline, after the rest was done: feedback opens from its row. */
    @Test
    public void feedbackUnlocksWhenTheSameListComesBackOffline() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        // Built directly instead of through start, so the same activity instance can be paused and
        // resumed.
        ActivityController<ActionsActivity> controller = Robolectric.buildActivity(ActionsActivity.class).setup();
        ActionsActivity actions = controller.get();
        waitFor(() -> actions.findViewById(R.id.actions_list1) != null
                && ((RecyclerView) actions.findViewById(R.id.actions_list1)).getChildCount() > 0);
        assertFalse(description(row(actions, 10)).isEnabled());

        // Done on the details screen, which caches the user it gets back; then the connection drops.
        complete(2, 6, 7, 37, 39, 40);
        // Caches the updated user as the details screen would, before the server goes away.
        CacheEditor.putNewOrModifyEntry(new Pair<>("app_user", new Gson().toJson(new RestClientModule()
                .getService(IUserService.class).getFullDetails(STARTED_USER).blockingFirst().body())));
        server.stop();
        // With the server stopped, pausing and resuming the same screen redraws the list from the
        // cached user, and the feedback row turns enabled.
        controller.pause().resume();
        waitFor(() -> true);
        assertTrue(description(row(actions, 10)).isEnabled());
        row(actions, 10).performClick();
        assertEquals(ActionDetailsActivity.class.getName(), awaitStartedBy(actions).getComponent().getClassName());
        assertEquals("38", CacheEditor.getEntry("cache_fragment_id"));
    }

    /** The message above the list: PRE-DAY 1 done or not, first day reached or not. */
    @Test
    public void statusMessageFollowsCompletionAndStartDate() {
        // The message depends on two things: before the first day and not done gives 3, before and
        // done gives 1, first day reached and done gives 2, and reached and not done gives 4.
        signIn(NEW_USER, NEW_PASSWORD);
        ActionsActivity actions = openActions();
        assertEquals(actions.getString(R.string.actions_preDay1_3), text(actions, R.id.text_actions_next_content));

        signIn(STARTED_USER, STARTED_PASSWORD);
        // These 7 plus the 4 already done make all 11.
        complete(2, 6, 7, 37, 39, 40, 38);
        actions = openActions();
        assertEquals(actions.getString(R.string.actions_preDay1_2), text(actions, R.id.text_actions_next_content));
    }

    /** The celebration dialogs shown so far. */
    private static List<Dialog> celebrations() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts as a celebration when it contains animation_view.
            if (dialog.findViewById(R.id.animation_view) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** Opens the actions screen, taps the row at the position and opens the details it asks for. */
    private ActionDetailsActivity openAction(int position) {
        // Takes a list position, not an action id: openAction(1) taps the second row and opens
        // action 2.
        ActionsActivity actions = openActions();
        row(actions, position).performClick();
        // Robolectric records a started intent without launching it, so the intent is built into
        // the details activity here.
        return start(ActionDetailsActivity.class, awaitStartedBy(actions));
    }

    private static Fragment fragment(ActionDetailsActivity details) {
        // The details screen puts each action's fragment in frame_layout_content_details; whatever
        // is there now is the current action.
        return details.getSupportFragmentManager().findFragmentById(R.id.frame_layout_content_details);
    }

    /** Presses the first button of the confirmation dialog now showing. */
    private static void confirmDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs no longer showing, so an earlier confirmation is
        // not pressed again; if none is showing, the test fails.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dialogGenericBtn1) != null) {
                shown.get(i).findViewById(R.id.dialogGenericBtn1).performClick();
                return;
            }
        }
        throw new AssertionError("no confirmation dialog");
    }

    /** The action's status as the server has it. */
    private static ActionStatus serverAction(int id) {
        // Fetches fresh full details for the cached username on each call, so changes made after
        // sign-in are seen; an id missing from the user's actions fails the test.
        for (Action action : new RestClientModule().getService(IUserService.class)
                .getFullDetails(CacheEditor.getEntry("username")).blockingFirst().body().getUserActions()) {
            if (action.getId() == id) {
                return action.getUserAction();
            }
        }
        throw new AssertionError("no action " + id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the actions screen and waits until its list is shown. */
    private ActionsActivity openActions() {
        ActionsActivity actions = start(ActionsActivity.class);
        // The screen counts as open only once the list has laid out rows.
        waitFor(() -> {
            RecyclerView list = actions.findViewById(R.id.actions_list1);
            return list != null && list.getChildCount() > 0;
        });
        return actions;
    }

    /** The row at the position in the PRE-DAY 1 list. */
    private static View row(Activity actions, int position) {
        RecyclerView list = actions.findViewById(R.id.actions_list1);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // RecyclerView binds only rows near the screen; a row not bound yet is scrolled to and
        // waited for before its container is returned.
        if (holder == null) {
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // layout_container is the part of the row that the tests tap and read the description
        // from.
        return holder.itemView.findViewById(R.id.layout_container);
    }

    private static TextView description(View row) {
        return row.findViewById(R.id.text_action_description);
    }

    private static void complete(int... actionIds) {
        IActionsService service = new RestClientModule().getService(IActionsService.class);
        for (int id : actionIds) {
            // One blocking call per id, in the given order, so the server holds every status
            // before the test moves on.
            service.completeUserAction(new UserActions(0, id, "Completed")).blockingFirst();
        }
    }
}
