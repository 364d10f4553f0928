/*
 * Tests PublishPost: one test publishes text with an emoji and a picked, cropped image, and the
 * other shows that a second post on the same day is refused. Publishing goes through up to two
 * dialogs: a tips dialog that is not an AlertDialog and appears for the first post, then an
 * AlertDialog whose Yes sends the post. The tests then run the main looper, wait for the activity
 * to finish or for the button to come back, and read the server's store.
 */
package com.project.fiveminutesdate.PublicPosts;

import static com.project.fiveminutesdate.PublicPosts.PostsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.Store;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPostTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Every test publishes as BEN, so the post rows are looked up by BEN's uid.
        TestServer.signIn("ben");
    }

    /** Publish, through the tips dialog when it shows, and Yes in the confirm dialog. */
    private static void publish(PublishPost post) {
        post.publishButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tips dialog is told apart from the confirm dialog only by its type. Its got_it
        // button dismisses it and leads to the AlertDialog.
        if (!(dialog instanceof AlertDialog)) {
            dialog.findViewById(R.id.got_it).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the tasks that are due now, then idleFor advances the clock by 2 s so that
        // delayed steps of the publish run as well.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void publishesTextWithAPickedAndCroppedImage() throws Exception {
        PublishPost post = Robolectric.buildActivity(PublishPost.class).setup().get();
        // The text ends with a space and the cursor is placed at the end, so the emoji chosen from
        // the grid's first item is appended there. The final assertion expects that surrogate pair
        // at the end of the text.
        post.contentEditText.setText("Tandem partner wanted in London ");
        post.contentEditText.setSelection(post.contentEditText.length());
        post.emojiButton.performClick();
        PopupWindow emoji = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) emoji.getContentView()).performItemClick(null, 0, 0);

        // Upload starts a chooser for a result. The test answers it with a file Uri to a 1200 by
        // 800 PNG written into the cache directory.
        post.uploadButton.performClick();
        ShadowActivity shadow = shadowOf(post);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File picked = new File(post.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The pick leads to a second started activity, UCropActivity. The test runs that activity
        // with the same intent and passes its result code and intent back to the post screen.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        assertNotNull(post.imageView.getDrawable());

        publish(post);
        // The activity finishes only after a successful publish, so the store is read after that.
        await(post::isFinishing);
        Map<String, String> published = server.store.row("posts", "uid", PostsTesting.BEN);
        assertEquals("Tandem partner wanted in London \uD83D\uDE00", published.get("post_content"));
        // The picture column holds an uploads path, so the cropped image reached the server.
        assertTrue(published.get("picture").startsWith(Store.UPLOADS));
    }

    @Test
    public void secondPostOfTheDayIsRefusedWithoutTheTipsAgain() {
        PublishPost first = Robolectric.buildActivity(PublishPost.class).setup().get();
        first.contentEditText.setText("My first post of the day");
        publish(first);
        await(first::isFinishing);

        PublishPost second = Robolectric.buildActivity(PublishPost.class).setup().get();
        second.contentEditText.setText("And another one today");
        // The tips appeared only with the first post, so the second click brings the confirm
        // dialog straight away.
        second.publishButton.performClick();
        // No tips this time: the confirm dialog comes at once
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The publish button being enabled again marks the end of the refused attempt. The latest
        // dialog then carries the publish_one_post message, and only one post row exists for BEN.
        await(() -> second.publishButton.isEnabled());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(second.getString(R.string.publish_one_post), message.getText().toString());
        assertEquals(1, server.store.rows("posts", "uid", PostsTesting.BEN).size());
    }
}
