/*
 * Runs the login screen through Google and Facebook sign-in against the test server, answering the
 * sign-in screens by hand, and checks where each path leads. A known user reaches MainPage with
 * the profile copied into the preferences, and a new user goes to profile setup. A banned user is
 * signed out and told, and a failed lookup shows an error toast. Login work runs on AsyncTask's
 * serial executor and finishes on the main thread, so settle waits for both before each check. The
 * last test clicks the help link and the policy spans of the top text.
 */
package com.project.fiveminutesdate.Authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private Authentication login;

    @Before
    public void setUp() {
        TestServer.start();
        // Signed out first so no user is left over from an earlier test.
        FirebaseAuth.getInstance().signOut();
        login = Robolectric.buildActivity(Authentication.class).setup().get();
    }

    // Waits for the tasks queued on AsyncTask's serial executor, then for their main-thread parts.
    private static void settle() throws Exception {
        // The serial executor runs tasks one after another, so once the marker has run, every task
        // queued before it has run too. get blocks until then.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get();
        // Anything those tasks posted to the main thread runs only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Answers the sign-in screen that the login started with the given result extras.
    private void answerSignIn(Intent result) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling first lets the result handler run and queue its background work, and settle then
        // waits for that work.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    private void signInWithGoogle(String accountId) throws Exception {
        login.findViewById(R.id.login_with_google).performClick();
        answerSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, accountId));
    }

    private String nextScreen() {
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aGoogleSignInOfAKnownUserStoresTheProfileAndOpensMainPage() throws Exception {
        signInWithGoogle("anna");

        assertEquals("com.project.fiveminutesdate.MainPage", nextScreen());
        assertEquals("Anna", login.preferences.getString("username", ""));
        assertEquals("Coffee, museums and long walks by the Seine.", login.preferences.getString("description", ""));
        assertEquals("French", login.preferences.getString("native_language", ""));
        assertEquals("English, Spanish", login.preferences.getString("interested_language", ""));
        assertEquals("y", login.preferences.getString("verified", ""));
        // The age-maximum restriction is stored as an int taken from the user's row.
        assertEquals(79, login.preferences.getInt("ageMaxRestr", 0));
    }

    @Test
    public void aFacebookLoginReachesFirebaseAndANewUserGoesToProfileSetup() throws Exception {
        login.findViewById(R.id.login).performClick();
        // The Facebook login's first step runs in the background before it starts the sign-in
        // screen, so settle must come before that screen is answered.
        settle();
        answerSignIn(new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1").putExtra(LoginManager.EXTRA_FIRST_NAME, "Nora"));

        // A Firebase uid exists, so the token reached Firebase. With no stored profile, the next
        // screen is the explanation screen.
        assertNotNull(FirebaseAuth.getInstance().getUid());
        assertEquals("Nora", login.firstName);
        assertEquals("com.project.fiveminutesdate.Authentication.ExplanationActivity", nextScreen());
    }

    @Test
    public void aBannedUserIsSignedOutAndTold() throws Exception {
        signInWithGoogle("erik");

        // The banned user is signed out and the screen stays open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("You are banned from Fived.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aServerErrorAtTheUserLookupIsReported() throws Exception {
        // Every request inside the block gets a 503 with an empty body, and closing the block
        // restores normal answers.
        try (AutoCloseable other = TestServer.answering(503, "")) {
            signInWithGoogle("anna");
        }

        assertEquals("Error Occured, Please try again later!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theTroubleLinkOpensContactUsAndTheSpansOpenThePolicies() {
        login.troubleText.performClick();
        assertEquals("com.project.fiveminutesdate.Application.ContactUs", nextScreen());

        Spanned top = (Spanned) login.topTextView.getText();
        // getSpans returns the spans overlapping characters 36 to 41, and later 86 to 100, of the
        // top text. Each range covers one link, and the first span found is clicked.
        top.getSpans(36, 41, ClickableSpan.class)[0].onClick(login.topTextView);
        assertEquals("legal", shadowOf(login).getNextStartedActivity().getStringExtra("policy"));
        top.getSpans(86, 100, ClickableSpan.class)[0].onClick(login.topTextView);
        assertEquals("privacy policy", shadowOf(login).getNextStartedActivity().getStringExtra("policy"));
    }
}
