/*
 * Robolectric tests for the FAQ, get-in-touch and system-support screens. Each test signs in,
 * starts its activity and then waits until content from the stub server is shown. texts() collects
 * the visible text of a view tree so lists can be checked without knowing their row layouts. The
 * get-in-touch tests pick a category on the spinner to enable the message field. They then type
 * text and check the send button, the error view, what the server stored, and the dialog shown
 * afterwards.
 */
package com.pelmevan.obm.obm_android;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevan.obm.obm_android.ui.activities.FaqActivity;
import com.pelmevan.obm.obm_android.ui.activities.GetInTouchActivity;
import com.pelmevan.obm.obm_android.ui.activities.SystemSupportActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 19 (FAQ), 20 (get in touch) and 21 (system support), and the message rules behind Send. */
public class SupportTest extends AppTest {

    @Test
    public void faqShowsTheQuestionsAndAnswersTheServerConfigures() {
        // Signing in on screen is what caches the FAQ config this screen reads.
        logInOnScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class);
        // The flag is passed as the string "false", not as a boolean extra.
        intent.putExtra("isConnectionNeeded", "false");
        FaqActivity faq = start(FaqActivity.class, intent);
        ExpandableListView list = faq.findViewById(R.id.list);
        waitFor(() -> texts(list).contains("Documents"));
        assertTrue(texts(list).contains("Getting started"));

        // Clicking group 0 expands it, so its question and answer rows are added to the list.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        waitFor(() -> texts(list).contains("When should I complete my actions?"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("Complete the PRE-DAY 1 actions before your start date."));
        assertTrue(shown.contains("Who can I ask for help?"));
        // This question is expected in a group other than the expanded one, so it stays out of the
        // visible rows.
        assertFalse(shown.contains("Which ID documents can I provide?"));
    }

    @Test
    public void getInTouchSendsTheCategoryAndMessageToTheServer() {
        signIn(NEW_USER, NEW_PASSWORD);
        GetInTouchActivity git = start(GetInTouchActivity.class);
        EditText message = git.findViewById(R.id.et_git_message);
        Button send = git.findViewById(R.id.button_send);
        // The message field starts disabled and only opens once a category is chosen.
        waitFor(() -> !message.isEnabled());

        ((Spinner) git.findViewById(R.id.spinner_git_category)).setSelection(4);
        waitFor(message::isEnabled);
        // With a category but an empty message, Send stays off.
        assertFalse(send.isEnabled());
        message.setText("My laptop has not arrived yet.");
        assertTrue(send.isEnabled());
        send.performClick();

        // The server keeps what it receives under the user as a "feedback" array. Spinner position
        // 4 arrives as the category "Technical issue".
        waitFor(() -> server.getStored(NEW_USER).has("feedback"));
        JsonObject sent = server.getStored(NEW_USER).getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Technical issue", sent.get("category").getAsString());
        assertEquals("My laptop has not arrived yet.", sent.get("description").getAsString());
        // The latest dialog must also contain dialogMsgTitle, so a dialog without that view is
        // waited past instead of failing the lookup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsgTitle) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(git.getString(R.string.git_success_header),
                ((TextView) dialog.findViewById(R.id.dialogMsgTitle)).getText().toString());
    }

    /** A message that cannot reach the server: the error is shown and the loading dialog goes. */
    @Test
    public void getInTouchWithoutTheServerShowsTheErrorAndStopsLoading() {
        signIn(NEW_USER, NEW_PASSWORD);
        GetInTouchActivity git = start(GetInTouchActivity.class);
        EditText message = git.findViewById(R.id.et_git_message);
        ((Spinner) git.findViewById(R.id.spinner_git_category)).setSelection(4);
        waitFor(message::isEnabled);
        message.setText("My laptop has not arrived yet.");
        // Stopping the server before the click makes the send request fail.
        server.stop();
        git.findViewById(R.id.button_send).performClick();

        waitFor(() -> shownErrorTitle() != null);
        // The latest AlertDialog, which the javadoc above calls the loading dialog, must have been
        // dismissed after the error.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sendIsBlockedByAngleBracketsAndByAnEmptyMessage() {
        signIn(NEW_USER, NEW_PASSWORD);
        GetInTouchActivity git = start(GetInTouchActivity.class);
        EditText message = git.findViewById(R.id.et_git_message);
        Button send = git.findViewById(R.id.button_send);
        View error = git.findViewById(R.id.text_error);
        ((Spinner) git.findViewById(R.id.spinner_git_category)).setSelection(1);
        waitFor(message::isEnabled);

        // Each bracket blocks Send on its own: "<" in the first text, ">" in the second.
        for (String bad : new String[] {"Hello <b>", "a > b"}) {
            message.setText(bad);
            // The bad text is the assertion message, so a failure names the input.
            assertEquals(bad, View.VISIBLE, error.getVisibility());
            assertFalse(bad, send.isEnabled());
        }
        message.setText("Hello");
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(send.isEnabled());
        // A message of only spaces counts as empty: Send is off but no bracket error shows.
        for (String empty : new String[] {"", "   "}) {
            message.setText(empty);
            assertEquals(View.GONE, error.getVisibility());
            assertFalse("'" + empty + "'", send.isEnabled());
        }
    }

    @Test
    public void systemSupportShowsTheGroupsAndTheContacts() {
        logInOnScreen();
        SystemSupportActivity support = start(SystemSupportActivity.class);
        ExpandableListView list = support.findViewById(R.id.expandable_list);
        waitFor(() -> texts(list).contains("Technical issues"));
        assertTrue(texts(list).contains("Signing in"));
        // A group's description is cut to its first 30 characters.
        assertTrue(texts(list).contains("Use the email address your off..."));
        // An opened group's link opens in the browser.
        list.expandGroup(0);
        // The link view only exists once the expanded group's child row has been laid out.
        waitFor(() -> list.findViewById(R.id.text_item_link) != null);
        list.findViewById(R.id.text_item_link).performClick();
        // The link is resolved against the stub server's base URL.
        assertEquals(server.getUrl() + "pages/system-access.html", nextStarted().getDataString());

        // The list only lays out rows on screen, so it is scrolled to the last row to get the
        // help-desk contacts created.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> texts(list).contains("Help desk"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("0800 555 0199"));
        assertTrue(shown.contains(server.getUrl() + "pages/helpdesk.html"));

        // The number dials and the service-chat link takes a tap.
        TextView number = support.findViewById(R.id.text_helpdesk_number);
        // The displayed "0800 555 0199" carries a URLSpan whose URL drops the spaces:
        // "tel:08005550199".
        URLSpan[] dial = ((Spanned) number.getText()).getSpans(0, number.length(), URLSpan.class);
        assertEquals("tel:08005550199", dial[0].getURL());
        TextView chat = support.findViewById(R.id.text_servicechat_link);
        // LinkMovementMethod is what lets the span in the text take a tap.
        assertTrue(chat.getMovementMethod() instanceof LinkMovementMethod);
    }

    /** Signs in on the login screen, which also caches the server's contact, FAQ and support config. */
    private void logInOnScreen() {
        signInOnScreen();
        // Both configs must be cached before the tests go on, since the screens read them from the
        // cache.
        waitFor(() -> !CacheEditor.getEntry("system_faq_config").isEmpty()
                && !CacheEditor.getEntry("system_contact_config").isEmpty());
    }

    /** The texts of the shown TextViews under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone adds nothing, and neither do its children. For example,
        // the GONE text_error view is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // EditText and Button are TextViews, so their text is collected too, and they are not
        // searched for children.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
