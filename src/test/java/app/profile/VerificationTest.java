/*
 * Covers both sides of profile verification against the test server: a user sending a photo, and a
 * moderator accepting or banning a pending profile from the list. The sending test picks a file by
 * answering the picker request by hand, then checks the preference, the server row and the
 * verifications table. The moderator tests click a button in the first row of the list and answer
 * the dialog. They then check the server row and the notification recorded by SentNotifications.
 */
package app.profile;

import static app.profile.Screens.answer;
import static app.profile.Screens.click;
import static app.profile.Screens.firstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.VerificationActivity;
import com.project.fiveminutesdate.UserActivity.VerifyProfiles;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * Started fresh for each test; the assertions read its store.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Uses the same immediate executor as the picture tests, so the send work is done before
        // the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void aSentPhotoLeavesTheVerificationPending() throws Exception {
        String clara = TestServer.signIn("clara");
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        // A real PNG in the cache directory, so the chosen Uri points at image data.
        File photo = new File(screen.getCacheDir(), "selfie.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(screen.findViewById(R.id.choose_verification_image));
        // The picker request is answered with RESULT_OK and the file Uri, as a gallery would
        // answer it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(screen.findViewById(R.id.send_verification));

        // "p" is stored both in the preferences and on the server, and one verifications row is
        // added for the uid.
        assertEquals("p", screen.getSharedPreferences("user", Context.MODE_PRIVATE).getString("verified", null));
        assertEquals("p", server.store.row("users", "uid", clara).get("verified"));
        assertEquals(1, server.store.rows("verifications", "uid", clara).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aModeratorApprovesAPendingProfile() {
        // The seeded user whose pending profile the moderator acts on in the first row.
        String david = TestServer.signIn("david");
        TestServer.signIn("anna");
        // Created before the screen opens, so the pushes sent by the moderator's choice are
        // recorded.
        SentNotifications notifications = new SentNotifications();
        Activity screen = Robolectric.buildActivity(VerifyProfiles.class).setup().get();

        click(firstRow(screen, R.id.verify_recyclerview).findViewById(R.id.accept));
        // The accept is confirmed with the positive button.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("y", server.store.row("users", "uid", david).get("verified"));
        // Accepting sets "y", removes the verifications row and empties the list.
        assertEquals(0, server.store.table("verifications").size());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.verify_recyclerview)).getAdapter().getItemCount());
        assertEquals("/topics/views" + david + " Your Profile is VERIFIED!", notifications.sent.get(0));
    }

    @Test
    public void aModeratorBansAPendingProfile() {
        String david = TestServer.signIn("david");
        TestServer.signIn("anna");
        SentNotifications notifications = new SentNotifications();
        Activity screen = Robolectric.buildActivity(VerifyProfiles.class).setup().get();

        click(firstRow(screen, R.id.verify_recyclerview).findViewById(R.id.reject));
        // A reject answered with the negative button bans the user, which sets allowed to "no" on
        // the server and shows a toast.
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("no", server.store.row("users", "uid", david).get("allowed"));
        assertEquals("User Banned!", ShadowToast.getTextOfLatestToast());
        assertEquals("/topics/views" + david + " You are Banned from the Application!", notifications.sent.get(0));
    }
}
