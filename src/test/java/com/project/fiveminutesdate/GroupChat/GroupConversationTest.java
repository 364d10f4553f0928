/*
 * Drives the group conversation screen under Robolectric against a local test server, with the
 * "anna" account signed in. Each test opens the activity with the seeded group in its "group"
 * extra. It then polls with await until background loads have reached the main looper, and only
 * then reads adapter rows, server rows, queued Volley requests or started intents. Pushes are
 * captured through a request event listener rather than by stopping the queue, so they are still
 * sent while their bodies are recorded.
 */
package com.project.fiveminutesdate.GroupChat;

import static com.project.fiveminutesdate.GroupChat.GroupTesting.ANNA;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.CLARA;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.await;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.row;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.tandemGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;

import app.model.LocationRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GroupConversationTest {

    private AppServer server;
    private GroupConversation conversation;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Registered before any activity is built, because the screen loads images through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestServer.signIn("anna");
    }

    private void open() {
        Intent intent = new Intent().putExtra("group", tandemGroup());
        // setup() takes the activity through create, start and resume, so the tests act on a
        // visible screen.
        conversation = Robolectric.buildActivity(GroupConversation.class, intent).setup().get();
    }

    private String textAt(int position) {
        // Goes through row() so the list is laid out first, because a position has no view holder
        // until layout has run.
        return ((TextView) row(conversation.messagesList, position).findViewById(R.id.user_msg)).getText().toString();
    }

    @Test
    public void loadsTheMessagesSendsOneAndPushesItToTheGroupsTopic() throws Exception {
        open();
        // The tips show once
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        // Confirming the tips stores group_conv2 = 1. The last test writes that value beforehand,
        // so no tips dialog appears there.
        assertEquals(1, conversation.preferences.getInt("group_conv2", 0));
        // The seeded group starts with a single message.
        await(() -> conversation.messages.size() == 1);
        assertEquals("Welcome! Say hi in the language you learn.", textAt(0));

        List<Request<?>> queued = new ArrayList<>();
        // The listener is added just before the send, so queued.get(0) below is the first request
        // queued after this point, which is the push.
        conversation.requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                queued.add(request);
        });
        // The text has two spaces between words but comes back with one, so runs of spaces
        // collapse before the message is stored and shown.
        conversation.messageEdit.setText("Bonjour  à tous");
        conversation.submitButton.performClick();
        await(() -> conversation.messages.size() == 2);

        assertEquals("Bonjour à tous", textAt(1));
        // A successful send empties the input field.
        assertEquals("", conversation.messageEdit.getText().toString());
        Map<String, String> stored = server.store.row("group_messages", "uid", ANNA);
        assertEquals("group_tandem", stored.get("group_id"));
        assertEquals("Bonjour à tous", stored.get("message_content"));
        JSONObject push = new JSONObject(new String(((JsonObjectRequest) queued.get(0)).getBody(), StandardCharsets.UTF_8));
        // The topic is "/topics/Group" followed by the group id, so group_tandem gives
        // "/topics/Groupgroup_tandem". data.category carries the sender's uid.
        assertEquals("/topics/Groupgroup_tandem", push.getString("to"));
        assertEquals(ANNA, push.getJSONObject("data").getString("category"));
    }

    @Test
    public void aFetchThatFindsNoMessagesOnTheServerKeepsTheStoredOnesShown() {
        open();
        await(() -> conversation.messages.size() == 1);
        // With the group's rows deleted on the server, the next fetch finds nothing.
        server.store.delete("group_messages", "group_id", "group_tandem");

        // A group push refreshes the open conversation; the marker runs once its fetch is done
        conversation.sendBroadcast(new Intent("com.project.fiveminutesdate.group"));
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean fetched = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after the fetch task the broadcast queued. Idling before lets the receiver queue that
        // task; idling after lets its result post back to the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched.set(true));
        await(fetched::get);
        shadowOf(Looper.getMainLooper()).idle();

        // The empty reply leaves the one stored message in place instead of clearing the list.
        assertEquals(1, conversation.messages.size());
        assertEquals("Welcome! Say hi in the language you learn.", textAt(0));
    }

    @Test
    public void opensASendersProfileTheGroupPictureTheReportAndTheVideoCallDialog() {
        // A message from CLARA adds a second row whose sender is not the signed-in user.
        server.store.insert("group_messages", "message_id", "gmsg_clara", "group_id", "group_tandem", "uid", CLARA,
                "message_content", "Hola!", "time", "2024-04-20 12:10:00");
        // commit() writes synchronously, so the flag is stored before the activity reads it and
        // the tips dialog stays away.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit().putInt("group_conv2", 1).commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> conversation.messages.size() == 2);

        row(conversation.messagesList, 1).findViewById(R.id.grp_profile_picture).performClick();
        Intent profile = shadowOf(conversation).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), profile.getComponent().getClassName());
        // The profile receives a LocationRecord built for the row's sender, including the gender
        // the server holds for CLARA.
        LocationRecord sender = (LocationRecord) profile.getSerializableExtra("user");
        assertEquals(CLARA, sender.uid);
        assertEquals("female", sender.gender);

        conversation.findViewById(R.id.group_image_chat).performClick();
        Intent picture = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ShowUserImage.class.getName(), picture.getComponent().getClassName());
        // Tapping the group picture opens the full image at the group's imageUrl.
        assertEquals(tandemGroup().imageUrl, picture.getStringExtra("pic"));

        conversation.findViewById(R.id.report_group).performClick();
        Intent report = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ContactUs.class.getName(), report.getComponent().getClassName());
        // Reporting opens the contact form prefilled with the group id.
        assertEquals("Report Group ID: group_tandem", report.getStringExtra("msg"));

        conversation.videoCallButton.performClick();
        // The video call button shows a dialog carrying the group_vcall string.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(conversation.getString(R.string.group_vcall), message.getText().toString());
    }
}
