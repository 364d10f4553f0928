/*
 * Drives the profile setup screen under Robolectric. Each test gets a freshly started test server
 * and a new Google account signed in to Firebase. The tests fill in the screen's widgets and press
 * next, then check three things: the user row the server stored, the preferences the screen wrote,
 * and which activity it started. setupScreen grants location permission before building the
 * activity, and the last test leaves that grant out to show that the permission request is opened
 * first. settle drains background work in two stages so that server replies reach the screen
 * before anything is asserted.
 */
package com.project.fiveminutesdate.Authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.project.fiveminutesdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.FutureTask;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ExplanationActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; the first test reads the saved user row back from this
        // server's store.
        server = TestServer.start();
        // A new Google account with a display name and no photo.
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "nora")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Nora Smith");
        // getResult(ApiException.class) throws if the sign-in task failed, so a broken account
        // fixture fails here in setUp rather than inside a test.
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(result).getResult(ApiException.class).getIdToken();
        // The returned task is not awaited; the uid the first test looks up in the store comes
        // from this sign-in.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
    }

    private static ExplanationActivity setupScreen() {
        // Without this grant the screen sends the user to the permission request and finishes, as
        // the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs create, start and resume, so the widgets are bound and prefilled before a
        // test touches them.
        return Robolectric.buildActivity(ExplanationActivity.class).setup().get();
    }

    // Waits for the tasks queued on AsyncTask's serial executor, then for their main-thread parts.
    private static void settle() throws Exception {
        // The marker is queued behind every task already on the serial executor, so get() returns
        // only after they have all run.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get();
        // Idling then delivers the main-thread parts those tasks posted, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects exactly eight digits in day, month, year order; a shorter string throws
     * StringIndexOutOfBoundsException. For example "15031995" fills 1,5 / 0,3 / 1,9,9,5.
     */
    private static void typeBirthDate(ExplanationActivity screen, String ddmmyyyy) {
        screen.dayFirstDigit.setText(ddmmyyyy.substring(0, 1));
        screen.daySecondDigit.setText(ddmmyyyy.substring(1, 2));
        screen.monthFirstDigit.setText(ddmmyyyy.substring(2, 3));
        screen.monthSecondDigit.setText(ddmmyyyy.substring(3, 4));
        screen.yearFirstDigit.setText(ddmmyyyy.substring(4, 5));
        screen.yearSecondDigit.setText(ddmmyyyy.substring(5, 6));
        screen.yearThirdDigit.setText(ddmmyyyy.substring(6, 7));
        screen.yearFourthDigit.setText(ddmmyyyy.substring(7, 8));
    }

    @Test
    public void theFilledProfileIsRegisteredSavedAndMainPageOpens() throws Exception {
        ExplanationActivity screen = setupScreen();
        // Only the first word of the account's display name is expected in the name field.
        assertEquals("Nora", screen.userName.getText().toString());

        screen.dayFirstDigit.setText("1");
        // Entering one digit is expected to move focus on to the next box.
        assertTrue(screen.daySecondDigit.hasFocus());
        // Overwrites the digit typed above, giving the 15th of March 1995, which the server row
        // holds as 1995-03-15.
        typeBirthDate(screen, "15031995");
        ((ViewGroup) screen.findViewById(R.id.segmentedButtonGroup)).getChildAt(1).performClick();
        ((ViewGroup) screen.findViewById(R.id.distance_segmented)).getChildAt(1).performClick();
        // The two clicks above pick child 1 of the gender and distance groups, asserted below as
        // female and miles; a checked profileMode is expected to be saved as private.
        screen.profileMode.setChecked(true);
        screen.stealthMode.setChecked(true);
        screen.findViewById(R.id.textlanguage).performClick();
        // Item 8 of the language dialog, asserted below as French.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        screen.interestedLanguagesButton.performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 25 of the multi-choice list is asserted below as Spanish; the positive button
        // confirms the choice.
        languages.getListView().performItemClick(null, 25, 25);
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.description.setText("Hi there");

        // The loading dialog is expected to show at once, before any server reply arrives.
        screen.nextButton.performClick();
        assertTrue(screen.loadingDialog.isShowing());
        settle();
        // A second round, so tasks queued while the first round's results were handled also
        // finish.
        settle();

        Map<String, String> user = server.store.row("users", "uid", FirebaseAuth.getInstance().getUid());
        assertEquals("Nora", user.get("name"));
        assertEquals("1995-03-15", user.get("birthdate"));
        assertEquals("female", user.get("gender"));
        assertEquals("French", user.get("language"));
        assertEquals("Spanish", user.get("interested_lang"));
        assertEquals("private", user.get("mode"));
        assertEquals("Hi there", user.get("description"));
        // Distance unit and stealth mode go to local preferences, not to the server row.
        assertEquals("miles", screen.userPreferences.getString("distance_param", ""));
        assertEquals("yes", screen.userPreferences.getString("stealth_mode", ""));
        // The default passed is true, so reading false proves the screen wrote the flag.
        assertFalse(screen.firstTimePreferences.getBoolean("first_time", true));
        assertEquals("com.project.fiveminutesdate.MainPage", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAgeUnder18Over80OrNoDateIsRefusedWithoutARequest() {
        ExplanationActivity screen = setupScreen();
        // Dates are built from the current year. Born on 1 January of year - 10 makes the user
        // about 10, and year - 90 makes them about 90.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        typeBirthDate(screen, "0101" + (year - 10));
        screen.nextButton.performClick();
        assertEquals("You must be at least 18 years old.", ShadowToast.getTextOfLatestToast());
        typeBirthDate(screen, "0101" + (year - 90));
        screen.nextButton.performClick();
        assertEquals("Please enter your real date of birth.", ShadowToast.getTextOfLatestToast());
        // Month 13 gives a date that cannot be parsed rather than an age out of range.
        typeBirthDate(screen, "01131990");
        screen.nextButton.performClick();
        assertEquals("Invalid date of birth!", ShadowToast.getTextOfLatestToast());
        // None of the three refusals got as far as starting the request.
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void aFacebookAccountWhoseFacebookProfileHasNotLoadedStillGetsTheSetupScreen() {
        // A Facebook credential with the Facebook session logged out, so there is no Facebook
        // profile to read the name from.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("fb-token"));
        LoginManager.getInstance().logOut();
        ExplanationActivity screen = setupScreen();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        // The screen stays open and simply leaves the name empty.
        assertEquals("", screen.userName.getText().toString());
    }

    @Test
    public void withoutTheLocationPermissionRequestPermissionComesFirst() {
        // Built without the location grant that setupScreen gives.
        ExplanationActivity screen = Robolectric.buildActivity(ExplanationActivity.class).setup().get();

        assertEquals("com.project.fiveminutesdate.Settings.RequestPermission",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
