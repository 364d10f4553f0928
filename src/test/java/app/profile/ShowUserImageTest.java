/*
 * Drives the full-screen picture screen through its edit paths against an in-process test server:
 * replacing the own picture through the gallery and crop screens, a refused upload, deleting a
 * secondary picture, and a two-finger zoom. Each test signs a seeded user in, opens the screen
 * with open, then checks the shared "user" preferences, the server's store rows and whether the
 * screen finished. pickCropAndSave answers the gallery and crop requests by hand, in the order the
 * screen starts them, because Robolectric only records started activities and never runs them. The
 * zoom test feeds synthetic touch events built by event.
 */
package app.profile;

import static app.profile.Screens.click;
import static app.profile.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.squareup.picasso.PicassoProvider;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ShowUserImageTest {

    /**
     * Started fresh for each test; the tests read its store and also change it directly.
     */
    private AppServer server;
    /**
     * The "user" preferences file where the screen records picture URLs; the assertions read it
     * back.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The server requests run at once; their replies still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * img selects the picture slot. In these tests 1 is the profile picture stored under
     * "profil_picture", and 2 or 3 are the secondary pictures stored under "img2" or "img3".
     * modifiable is set in every case because every test uses the edit controls.
     */
    private static ShowUserImage open(String pic, int img) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUserImage.class)
                .putExtra("pic", pic).putExtra("username", "Picture Modification")
                .putExtra("modifiable", true).putExtra("img", img);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(ShowUserImage.class, intent).setup().get();
    }

    // Picks a photo from the gallery, crops it, saves it and confirms.
    private static void pickCropAndSave(ShowUserImage screen) throws Exception {
        // A real 400 by 300 PNG in the cache directory, so the file Uri returned as the gallery
        // result points at decodable image data.
        File photo = new File(screen.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(screen.findViewById(R.id.upload_image));
        ShadowActivity shadow = shadowOf(screen);
        // The first started activity is the gallery request. Answering it with RESULT_OK and the
        // file Uri is what makes the screen start the crop, so the crop request can only be read
        // after this line.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropRequest = shadow.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropRequest.getComponent().getClassName());
        // The crop activity is built from the exact request, and its result code and intent are
        // passed back, so the screen receives whatever the cropper produces for that input.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        shadow.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        click(screen.findViewById(R.id.save_image));
        // Saving shows a confirmation, which confirm answers.
        confirm();
    }

    @Test
    public void theOwnPictureIsReplacedThroughTheCrop() throws Exception {
        String uid = TestServer.signIn("anna");
        ShowUserImage screen = open("http://203.0.113.10/uploads/anna.png", 1);
        pickCropAndSave(screen);

        // The "" default makes startsWith fail if nothing was stored.
        String url = prefs.getString("profil_picture", "");
        assertTrue(url, url.startsWith("http://203.0.113.10/uploads/"));
        // The new URL must differ from the one the screen was opened with, so keeping the old
        // picture would not pass.
        assertNotEquals("http://203.0.113.10/uploads/anna.png", url);
        // The server row and the preference must hold the same new URL.
        assertEquals(url, server.store.row("users", "uid", uid).get("picture"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedUploadEndsTheWaitAndKeepsTheScreen() throws Exception {
        String uid = TestServer.signIn("ben");
        // Opened with no picture in slot 3.
        ShowUserImage screen = open("", 3);
        // The account is gone from the server, which answers "not_found".
        server.store.delete("users", "uid", uid);
        pickCropAndSave(screen);

        // The loading dialog must be dismissed even though the upload failed. The screen stays
        // open and slot 3 stays empty.
        assertFalse(screen.loadingDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("", prefs.getString("img3", ""));
    }

    @Test
    public void aSecondaryPictureIsDeleted() {
        String uid = TestServer.signIn("ben");
        // The URL is seeded first so the test can see the delete clear it to "".
        prefs.edit().putString("img2", "http://203.0.113.10/uploads/ben2.png").apply();
        ShowUserImage screen = open("http://203.0.113.10/uploads/ben2.png", 2);

        click(screen.findViewById(R.id.delete_image));
        confirm();

        Map<String, String> ben = server.store.row("users", "uid", uid);
        assertEquals("", ben.get("img2"));
        // The default is null here, so passing proves that an empty string was written rather than
        // the key being removed.
        assertEquals("", prefs.getString("img2", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void twoFingersSpreadApartZoomThePicture() {
        TestServer.signIn("anna");
        ImageView image = open("", 1).findViewById(R.id.user_image_large);
        // The scale before the gesture is recorded, so the screen's starting scale is not assumed.
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);

        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down at index 1, which is encoded in the action's pointer-index
        // bits. The two fingers start 50 px apart, at x 100 and 150.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // Both fingers move outward to x 75 and 175, which puts them 100 px apart. 100 / 50 gives
        // the factor 2 checked below.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 75, 100, 175, 100));

        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The zoom is applied by switching the view to the matrix scale type.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        assertEquals(2f * before[Matrix.MSCALE_X], values[Matrix.MSCALE_X], 0.01f);
    }

    // A touch event with one or two fingers at the given x, y pairs
    private static MotionEvent event(int action, float... xy) {
        // Values come in x, y pairs: four values give two pointers, with ids 0 and 1 matching
        // their indices.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, there is no meta or button state, precision is 1, and
        // device, edge flags, source and flags are all 0. Only the action, the pointers and their
        // coordinates vary.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
