/*
 * Tests the group creation screen against a test server, with native graphics so real bitmaps can
 * be encoded and cropped. The first test goes through the full path: the form, an image picked
 * through an activity result, a crop run in the crop library's own activity, the rules dialog and
 * confirmation. It then checks the points charged, the group flag and the stored row. The second
 * test checks the name check and the refusal of a second group. confirmCreation presses the
 * dialog's positive button and moves the clock two seconds, and await polls until the request's
 * outcome shows on screen.
 */
package com.project.fiveminutesdate.GroupChat;

import static com.project.fiveminutesdate.GroupChat.GroupTesting.BEN;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.CLARA;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.project.fiveminutesdate.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Store;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupChatTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private static void confirmCreation() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle runs work posted at once; the two-second step covers work posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void createsAGroupWithACroppedImageAndItsLimitsAfterTheRules() throws Exception {
        TestServer.signIn("clara");
        CreateGroupChat create = Robolectric.buildActivity(CreateGroupChat.class).setup().get();
        // 32 points before creating and 26 after, so creating costs 6.
        create.getSharedPreferences("user", Activity.MODE_PRIVATE).edit().putString("points", "32").commit();
        create.groupNameEdit.setText("Salsa nights");
        create.groupDescriptionEdit.setText("Dance and talk in Spanish");
        // Some continents first, then all of them again
        create.filterRadio.performClick();
        create.europeCheck.performClick();
        create.asiaCheck.performClick();
        // Choosing all after ticking some continents is expected to store "all", not the ticked
        // ones.
        create.allRadio.performClick();
        // Child 1 is asserted below as female.
        create.genderSegmented.getChildAt(1).performClick();

        create.uploadImageButton.performClick();
        ShadowActivity shadow = shadowOf(create);
        // The picker was started for a result; its intent is needed to route the fake reply back.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(create.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1200 by 800 PNG in the cache directory stands for the image the user picked.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is expected to go straight on to cropping.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop activity really runs, and its result code and intent are handed back as the
        // crop's answer.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());

        create.createGroupButton.performClick();
        // On the first group the rules dialog comes before confirmation; got_it closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        confirmCreation();
        // The screen finishing marks that creation completed.
        await(create::isFinishing);

        assertEquals("Group Created!", ShadowToast.getTextOfLatestToast());
        assertEquals("26", create.preferences.getString("points", ""));
        assertEquals("yes", create.preferences.getString("group", ""));
        Map<String, String> group = server.store.row("groups", "uid", CLARA);
        assertEquals("Salsa nights", group.get("name"));
        // Age limits left untouched are stored as 18 - 79.
        assertEquals("18 - 79", group.get("age_restr"));
        assertEquals("female", group.get("gender_restr"));
        assertEquals("all", group.get("continent_restr"));
        // The picture path lies under the store's uploads prefix, so the cropped image was
        // uploaded.
        assertTrue(group.get("picture").startsWith(Store.UPLOADS));
    }

    @Test
    public void aSecondGroupIsRefusedWithTheOneGroupLimitExplained() {
        TestServer.signIn("ben");
        CreateGroupChat create = Robolectric.buildActivity(CreateGroupChat.class).setup().get();
        // With the local group flag set, the request is still sent, and the limit message comes
        // back in a dialog.
        create.getSharedPreferences("user", Activity.MODE_PRIVATE).edit().putString("group", "yes").commit();
        create.groupNameEdit.setText("abc");
        create.createGroupButton.performClick();
        // This name is rejected with a toast, before any dialog opens.
        assertEquals("Please enter a Valid Group Name", ShadowToast.getTextOfLatestToast());

        create.groupNameEdit.setText("Another group");
        create.createGroupButton.performClick();
        // No rules this time: the confirm dialog comes at once
        confirmCreation();
        // The button is enabled again once the refused request has finished.
        await(() -> create.createGroupButton.isEnabled());

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("You can only create one group Chat"));
        assertFalse(create.isFinishing());
        // The user still has exactly one group, so nothing new was stored.
        assertEquals(1, server.store.rows("groups", "uid", BEN).size());
    }
}
