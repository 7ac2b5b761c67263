/*
 * Drives the home dashboard and the terms-and-conditions screen against the test server, as
 * fixture users signed in through the shared test base. Each test signs a user in, or writes a
 * session straight into the cache, before starting a screen, because the screens read that session
 * when they start. Views filled from the server are awaited before they are checked. Navigation is
 * checked through the intent each screen starts next, and a screen that follows is started from
 * that same intent so it runs as it would after the real step.
 */
package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonPrimitive;
import com.pelmevan.obm.obm_android.network.RestClientModule;
import com.pelmevan.obm.obm_android.network.UserDetails;
import com.pelmevan.obm.obm_android.service.IUserService;
import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;
import com.pelmevan.obm.obm_android.ui.activities.WhatsNewActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 5 (home dashboard) and 6 (read and accept the terms). */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheSignedInUsersDashboard() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        HomeActivity home = start(HomeActivity.class);
        TextView name = home.findViewById(R.id.home_username);
        // The name is filled only after the user's details come back from the server, so every
        // assertion below waits for non-empty text first.
        waitFor(() -> name.getText().length() > 0);

        assertEquals("Sam Taylor", name.getText().toString());
        // Started two days ago: the role shows instead of the start date.
        TextView position = home.findViewById(R.id.home_position);
        assertEquals("Service Delivery Analyst", position.getText().toString());
        assertEquals(View.VISIBLE, position.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_start_date).getVisibility());
        // 4 of 11 actions done: the resume wording.
        assertEquals(home.getString(R.string.home_whats_next_resume), text(home, R.id.home_whats_next_content));
        assertEquals(home.getString(R.string.home_on_boarding_resume), text(home, R.id.home_start_on_boarding_label));
        // Besides filling the dashboard, the home screen for this user goes on to start the what's
        // new screen.
        assertEquals(WhatsNewActivity.class.getName(), awaitStartedBy(home).getComponent().getClassName());
    }

    /** The other branches of the dashboard texts: no action done yet and a start date ahead. */
    @Test
    public void homeShowsStartWordingAndDaysRemainingBeforeTheFirstDay() throws Exception {
        signIn(NEW_USER, NEW_PASSWORD);
        // Accepting the terms through the REST service first keeps home from sending this user to
        // the terms screen, which it does for the same user in newUserReadsAndAcceptsTheTerms.
        new RestClientModule().getService(IUserService.class).acceptTerms(new UserDetails(NEW_USER)).execute();
        HomeActivity home = start(HomeActivity.class);
        TextView name = home.findViewById(R.id.home_username);
        waitFor(() -> name.getText().length() > 0);

        assertEquals("Alex Newman", name.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_position).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_start_date).getVisibility());
        // The detail text carries its own leading space and parentheses, so it reads as a suffix
        // to the start date beside it.
        assertEquals(" (21 days remaining)", text(home, R.id.home_start_date_detail));
        assertEquals(home.getString(R.string.home_whats_next_start), text(home, R.id.home_whats_next_content));
        assertEquals(home.getString(R.string.home_on_boarding_start), text(home, R.id.home_start_on_boarding_label));
    }

    /** A user given no headshot action who still has a headshot on file. */
    @Test
    public void homeShowsAUserWithAHeadshotButNoHeadshotAction() {
        // keepActions leaves the user only the listed actions, none of them the headshot one,
        // while the profile still points its headshot at a file on the test server.
        server.keepActions(STARTED_USER, 1, 3, 4, 5);
        server.setProfile(STARTED_USER, "headshot", new JsonPrimitive(server.getUrl() + "api/mobile/files/0"));
        signIn(STARTED_USER, STARTED_PASSWORD);
        HomeActivity home = start(HomeActivity.class);
        TextView name = home.findViewById(R.id.home_username);
        waitFor(() -> name.getText().length() > 0);
        // Only the name is checked: reaching it shows the dashboard loads for this mix of profile
        // and actions.
        assertEquals("Sam Taylor", name.getText().toString());
    }

    @Test
    public void newUserReadsAndAcceptsTheTerms() {
        signIn(NEW_USER, NEW_PASSWORD);
        // A user who has not accepted the terms is sent from home straight to the terms screen.
        Intent terms = awaitStartedBy(start(HomeActivity.class));
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());

        // Starting the terms screen with the intent home built makes it run as home launched it.
        TermsAndConditionsActivity tnc = start(TermsAndConditionsActivity.class, terms);
        PDFView pdf = tnc.findViewById(R.id.tncPdf);
        Button accept = tnc.findViewById(R.id.btn_accept);
        // Both the two-page PDF and the button label come in asynchronously; the label must read
        // ACCEPT here, because from a push it reads BACK.
        waitFor(() -> pdf.getPageCount() == 2 && accept.getText().toString().equals("ACCEPT"));
        accept.performClick();

        assertEquals(HomeActivity.class.getName(), awaitStartedBy(tnc).getComponent().getClassName());
        // Reading the user back from the server proves the accept reached it: termsAccepted is now
        // 1.
        assertEquals(1, (int) new RestClientModule().getService(IUserService.class)
                .getFullDetails(NEW_USER).blockingFirst().body().getTermsAccepted());
    }

    /** Updated terms (termsAccepted 2) ask for acceptance again. */
    @Test
    public void updatedTermsAreAcceptedAgain() {
        // Setting termsAccepted to 2 before sign-in makes the fetched user carry the updated-terms
        // value.
        server.setProfile(STARTED_USER, "termsAccepted", new JsonPrimitive(2));
        signIn(STARTED_USER, STARTED_PASSWORD);
        TermsAndConditionsActivity tnc = start(TermsAndConditionsActivity.class);
        Button accept = tnc.findViewById(R.id.btn_accept);
        // The new-terms message shows only once the user has been fetched, so the button label is
        // checked after it.
        waitFor(() -> tnc.findViewById(R.id.tnc_new_message).getVisibility() == View.VISIBLE);
        assertEquals("ACCEPT", accept.getText().toString());
        accept.performClick();

        assertEquals(HomeActivity.class.getName(), awaitStartedBy(tnc).getComponent().getClassName());
        assertEquals(1, (int) new RestClientModule().getService(IUserService.class)
                .getFullDetails(STARTED_USER).blockingFirst().body().getTermsAccepted());
    }

    /** Opened from a push, the back key leads home as onBackPressed says. */
    @Test
    public void theBackKeyOnTermsFromAPushGoesHome() {
        signIn(STARTED_USER, STARTED_PASSWORD);
        // The fromNotif entry marks the screen as opened from a push; with it the button reads
        // BACK instead of ACCEPT.
        CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotif", "true"));
        TermsAndConditionsActivity tnc = start(TermsAndConditionsActivity.class);
        waitFor(() -> ((Button) tnc.findViewById(R.id.btn_accept)).getText().toString().equals("BACK"));
        // Both key-down and key-up are dispatched so the activity receives a complete back press.
        tnc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tnc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The whole component name is compared, package included, not just the class name.
        assertEquals(new ComponentName(tnc, HomeActivity.class), awaitStartedBy(tnc).getComponent());
    }

    /** A user fetch the server refuses (here an unknown token) sends the terms screen to sign-in. */
    @Test
    public void termsGoToLoginWhenTheUserCannotBeFetched() {
        // No sign-in here: the username and an unknown token go straight into the cache, so the
        // screen's user fetch is refused.
        CacheEditor.putNewOrModifyEntry(new Pair<>("username", NEW_USER));
        CacheEditor.putNewOrModifyEntry(new Pair<>("auth_token", "no-such-token"));
        TermsAndConditionsActivity tnc = start(TermsAndConditionsActivity.class);
        assertEquals(LoginActivity.class.getName(), awaitStartedBy(tnc).getComponent().getClassName());
    }
}
