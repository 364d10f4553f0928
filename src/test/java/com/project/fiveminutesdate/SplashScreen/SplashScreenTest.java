/*
 * Tests the splash screen's routing under Robolectric against the in-process test server. Each
 * test resets the server and signs out, may sign a seeded account in, launches the screen as a
 * store install, lets its background tasks run with settle(), and reads which screen it started
 * next. The outcomes are the main page, the login, profile setup, or the no-connection screen when
 * the server is refused, fails or answers with a foreign page. A launch with no installer set
 * shows only a dialog that offers the store.
 */
package com.project.fiveminutesdate.SplashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import app.core.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

import testing.TestServer;

/**
 * The installer check stays in force: the routing tests start the screen as the launcher does, on a
 * store install that the test's own call sets, and follow it to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Runs before every test: start() puts the server's data back to its seed, and signing out
     * keeps one test's user out of the next.
     */
    @Before
    public void setUp() {
        TestServer.start();
        FirebaseAuth.getInstance().signOut();
    }

    /** SplashScreen as the launcher starts it, on a store install that only this call sets. */
    private static SplashScreen launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The installer must be set before the build, because the check runs during setup();
        // without it the screen shows the store dialog instead of routing.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    // Waits for the tasks queued on AsyncTask's serial executor, then for their main-thread parts:
    // onStart's task, the routing task it starts, and the chat history task queued behind that.
    private static void settle() throws Exception {
        // Three rounds, one per task in the chain. A marker queued on the serial executor can only
        // run after every task queued before it, so get() returning means those tasks are done.
        // Idling then runs their main-thread steps, which may queue the next task.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String nextScreen(SplashScreen screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anInstallNotFromTheStoreOnlyGetsTheDialog() {
        SplashScreen screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // auth is still null, so the failed check stopped the screen before it assigned auth.
        assertNull(screen.auth);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.project.fiveminutesdate", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());

        // A second launch, used for the negative button, which starts nothing and only finishes
        // the screen.
        SplashScreen left = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left).getNextStartedActivity());
        assertTrue(left.isFinishing());
    }

    @Test
    public void aSignedInUserGoesToMainPageWithPrefsAndChatHistoryStored() throws Exception {
        TestServer.signIn("ben");
        SplashScreen screen = launch();
        settle();

        assertEquals("com.project.fiveminutesdate.MainPage", nextScreen(screen));
        // The expected values are those of ben's seeded row, which shows that the server's reply
        // reached userPrefs.
        assertEquals("n", screen.userPrefs.getString("verified", ""));
        assertEquals("8", screen.userPrefs.getString("points", ""));
        // The chat history task, the third in the chain, wrote the seeded chat with Anna into the
        // local CHATHISTORY table.
        Cursor history = new DatabaseHelper(screen).getReadableDatabase()
                .rawQuery("SELECT NAME FROM CHATHISTORY WHERE CHAT_ID=?", new String[]{"chat_anna_ben"});
        assertTrue(history.moveToFirst());
        assertEquals("Anna", history.getString(0));
    }

    @Test
    public void aBannedUserIsSignedOutAndSentToTheLogin() throws Exception {
        TestServer.signIn("erik");
        SplashScreen screen = launch();
        settle();

        assertEquals("com.project.fiveminutesdate.Authentication.Authentication", nextScreen(screen));
        // A banned user is signed out of Firebase as well as being sent to the login.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("no", screen.userPrefs.getString("allowed", ""));
        assertEquals("You are banned from Fived.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownUserGoesToProfileSetup() throws Exception {
        // This account has no seeded user row, so it is routed to profile setup.
        TestServer.signIn("newcomer");
        SplashScreen screen = launch();
        settle();

        assertEquals("com.project.fiveminutesdate.Authentication.ExplanationActivity", nextScreen(screen));
    }

    @Test
    public void aSignedOutUserReachesTheLoginAfterTheDelay() throws Exception {
        SplashScreen screen = launch();
        settle();

        assertEquals("com.project.fiveminutesdate.Authentication.Authentication", nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNetworkFailureOpensNoInternetConnection() throws Exception {
        TestServer.signIn("ben");
        SplashScreen screen;
        // Closing the handle restores the previous proxy port, so only this launch sees a refused
        // connection.
        try (AutoCloseable offline = TestServer.unreachable()) {
            screen = launch();
            settle();
        }

        assertEquals("com.project.fiveminutesdate.Settings.NoInternetConnection", nextScreen(screen));
        assertEquals("Error Occured, Please try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorOrAPageThatIsNotTheReplyOpensNoInternetConnection() throws Exception {
        TestServer.signIn("ben");
        // Two cases: a 503, and a 200 whose body is an HTML page rather than the app's reply; both
        // must lead to the no-connection screen with the same toast.
        for (int status : new int[]{503, 200}) {
            SplashScreen screen;
            try (AutoCloseable other = TestServer.answering(status, "<html><body>Maintenance</body></html>")) {
                screen = launch();
                settle();
            }

            assertEquals("com.project.fiveminutesdate.Settings.NoInternetConnection", nextScreen(screen));
            assertEquals("Error Occured, Please try again later!", ShadowToast.getTextOfLatestToast());
        }
    }
}
