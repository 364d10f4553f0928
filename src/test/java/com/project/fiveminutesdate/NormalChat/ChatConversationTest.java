/*
 * Exercises the one-to-one conversation screen against the local test server, with "anna" signed
 * in and her username preference set. It covers loading and marking read, sending text and photos,
 * pushes, resync and deletion, blocking, and the toolbar actions. open() builds the activity for a
 * LocationRecord and stops its Volley queue, so push requests stay queued where ChatTesting.queued
 * can read them. Tests then poll with waitFor, comparing against the server's "messages" rows for
 * chat_anna_ben.
 */
package com.project.fiveminutesdate.NormalChat;

import static com.project.fiveminutesdate.NormalChat.ChatTesting.ANNA;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.BEN;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.queued;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.user;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.firebase.messaging.RemoteMessage;
import com.project.fiveminutesdate.Application.MyMessagingService;
import com.project.fiveminutesdate.CallActivities.CallingActivity;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import app.model.LocationRecord;
import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestServer.signIn("anna");
        // The username is used in push texts, which is why the bodies below begin with "Anna".
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("username", "Anna").apply();
    }

    // Opens the conversation with the user and waits until its messages are shown; pushes stay queued.
    private ChatConversation open(LocationRecord other, int shown) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatConversation.class).putExtra("user", other);
        ChatConversation chat = Robolectric.buildActivity(ChatConversation.class, intent).setup().get();
        // Stopping the queue keeps requests from being sent, and queued() later returns them in
        // order.
        chat.requestQueue.stop();
        // shown is the number of messages expected after loading; the seeded chat has three.
        waitFor(() -> chat.messages.size() == shown);
        return chat;
    }

    private List<Map<String, String>> messagesOnServer() {
        // Index 2 of these rows is the third seeded message and index 3 is the one a test sends,
        // so assertions rely on the store's row order.
        return server.store.rows("messages", "chat_id", "chat_anna_ben");
    }

    private static JSONObject body(Request<?> request) throws Exception {
        return new JSONObject(new String(request.getBody(), "UTF-8"));
    }

    @Test
    public void theConversationIsFoundLoadedReadAndATextIsSentAndPushedToTheOtherUser() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);
        assertEquals("chat_anna_ben", chat.chatId);
        // Opening the chat marks the other user's last message as seen on the server.
        waitFor(() -> messagesOnServer().get(2).get("seen").equals("yes"));

        // The newline run and the double space collapse into one space, so "Hello\n\n  Ben" is
        // stored and shown as "Hello Ben".
        chat.messageInput.setText("Hello\n\n  Ben");
        chat.submitButton.performClick();
        waitFor(() -> chat.messages.size() == 4);

        Map<String, String> sent = messagesOnServer().get(3);
        assertEquals("Hello Ben", sent.get("message_content"));
        assertEquals(ANNA, sent.get("uid"));
        assertEquals("Hello Ben", chat.messages.get(3).email);
        Request<?> push = queued(chat.requestQueue).get(0);
        assertEquals("https://fcm.googleapis.com/fcm/send", push.getUrl());
        JSONObject body = body(push);
        // The push goes to the "chat" topic for the receiver's uid and names the sender using the
        // username preference.
        assertEquals("/topics/chat" + BEN, body.getString("to"));
        assertEquals("Anna Sent you a message!", body.getJSONObject("notification").getString("body"));
        assertEquals("Hello Ben", body.getJSONObject("data").getString("msg"));
        assertEquals("key=", push.getHeaders().get("Authorization").substring(0, 4));
    }

    @Test
    public void accentsAndEmojiReadBackIntactWhenTheConversationReloads() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);
        // The text includes accented letters and an emoji written as a surrogate pair.
        chat.messageInput.setText("Caf\u00e9 \u00e0 18h? \uD83D\uDE42");
        chat.submitButton.performClick();
        waitFor(() -> messagesOnServer().size() == 4);

        // Reopening reloads the chat. Four rows with an identical fourth text show the characters
        // survived the trip through the server and back.
        ChatConversation reopened = open(user(BEN, "Ben"), 4);
        assertEquals("Caf\u00e9 \u00e0 18h? \uD83D\uDE42", reopened.messages.get(3).email);
    }

    @Test
    public void aSyncThatFindsNoMessagesOnTheServerKeepsTheStoredOnesShown() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);
        waitFor(() -> messagesOnServer().get(2).get("seen").equals("yes"));
        server.store.delete("messages", "chat_id", "chat_anna_ben");
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification gives something to wait on, because handling the sync reply
        // clears all notifications.
        notifications.notify(999, new Notification());

        // A push refreshes the open conversation; the sync reply clears the notifications
        chat.sendBroadcast(new Intent("com.project.fiveminutesdate.chat"));
        waitFor(() -> shadowOf(notifications).size() == 0);

        // The empty reply leaves the three stored messages in place, both in the data and as
        // laid-out row views.
        assertEquals(3, chat.messages.size());
        assertEquals(3, chat.messagesList.getChildCount());
    }

    @Test
    public void aLongConversationDeletedByTheOtherUserWhileOpenStillScrolls() throws Exception {
        // Thirty extra messages from BEN (i from 10 to 39) plus the three seeded ones make the 33
        // that open() waits for.
        for (int i = 10; i < 40; i++)
            server.store.insert("messages", "message_id", "msg_" + i, "chat_id", "chat_anna_ben", "uid", BEN,
                    "message_content", "Line " + i, "timestamp", "2024-05-02 10:" + i + ":00", "seen", "yes", "attachment", "");
        ChatConversation chat = open(user(BEN, "Ben"), 33);
        waitFor(() -> chat.messagesList.getChildCount() > 0);

        // Ben deletes the conversation: the server forgets it and his push reaches Anna's app
        server.store.delete("chats", "chat_id", "chat_anna_ben");
        // The bundle has the fields of a deletion push: deletion "y" and the chat id, the same
        // data the delete test below sees the app send.
        Bundle push = new Bundle();
        push.putString("gcm.notification.body", "Ben Sent you a message!");
        push.putString("chat_id", "chat_anna_ben");
        push.putString("deletion", "y");
        // The push is handed to the messaging service as an incoming RemoteMessage, after which
        // the open conversation empties.
        Robolectric.setupService(MyMessagingService.class).onMessageReceived(new RemoteMessage(push));
        waitFor(chat.messages::isEmpty);

        // Scrolling up after the data is gone must not fail and must leave no rows laid out.
        chat.messagesList.scrollBy(0, -1500);
        waitFor(() -> chat.messagesList.getChildCount() == 0);
    }

    @Test
    public void aPhotoIsSentPushedAndPreviewedAndATextIsCopied() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);
        File cropped = new File(chat.getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // The same 80 by 60 JPEG file is returned both from the picker and from the crop.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }

        chat.attachmentButton.performClick();
        // The attachment button starts a picker for a result. Its answer starts a UCrop screen for
        // a result, and the URI it returns is what gets uploaded.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        waitFor(() -> chat.messages.size() == 4);

        // The uploaded photo's URL is stored as the new message's attachment.
        String photoUrl = messagesOnServer().get(3).get("attachment");
        assertTrue(photoUrl, photoUrl.startsWith("http://203.0.113.10/uploads/"));
        // The progress dialog is closed once the upload finishes, and the push text says a photo
        // was sent rather than a message.
        assertFalse(chat.progressDialog.isShowing());
        assertEquals("Anna Sent you a Photo!", body(queued(chat.requestQueue).get(0)).getJSONObject("notification").getString("body"));

        // Tapping a photo row previews the image at the stored URL. A long press on a text row
        // copies its text to the clipboard.
        chat.messagesList.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowUserImage.class.getName(), preview.getComponent().getClassName());
        assertEquals(photoUrl, preview.getStringExtra("pic"));

        chat.messagesList.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sure, Thursday?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBlockedUserCanNotWriteUntilUnblocked() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);
        // Reporting blocks BEN and closes the conversation.
        chat.reportUserView.performClick();
        waitFor(chat::isFinishing);

        TestServer.signIn("ben");
        ChatConversation blocked = open(user(ANNA, "Anna"), 3);
        // On the blocked user's side, the send button turns off once the block is known.
        waitFor(() -> !blocked.submitButton.isEnabled());
        // A photo the server refuses closes the upload dialog as well
        blocked.selectedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An upload with a bitmap set directly goes down the path the server refuses. The dialog
        // must still close, and no message is stored.
        blocked.uploadAttachment();
        waitFor(() -> !blocked.progressDialog.isShowing());
        assertEquals(3, messagesOnServer().size());

        TestServer.signIn("anna");
        ChatConversation blocking = open(user(BEN, "Ben"), 3);
        // On the blocking side, the report view reads "Unblock". Tapping it removes the block row
        // and turns sending back on.
        waitFor(() -> blocking.reportUserView.getText().toString().equals("Unblock"));
        assertFalse(blocking.submitButton.isEnabled());
        blocking.reportUserView.performClick();
        waitFor(() -> blocking.submitButton.isEnabled());
        assertTrue(server.store.rows("blocks", "uid", ANNA).isEmpty());
    }

    @Test
    public void theProfileAndACallOpenAndTheConversationIsDeletedForBoth() throws Exception {
        ChatConversation chat = open(user(BEN, "Ben"), 3);

        chat.findViewById(R.id.image_user_toolbar).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserProfil.class.getName(), profile.getComponent().getClassName());
        assertEquals(BEN, ((LocationRecord) profile.getSerializableExtra("user")).uid);
        chat.videoCallView.performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("chat_anna_ben", call.getStringExtra("chat_id"));

        // Deleting asks for confirmation. The positive button removes the server chat, empties the
        // local msg table and pushes a deletion to the other user.
        chat.findViewById(R.id.delete_chat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(chat::isFinishing);

        assertTrue(server.store.rows("chats", "chat_id", "chat_anna_ben").isEmpty());
        assertEquals(0, chat.databaseHelper.getReadableDatabase().rawQuery("SELECT * FROM msg", null).getCount());
        // The deletion push is the first queued request. It carries deletion "y" and the chat id,
        // the same fields the long-conversation test feeds to the messaging service.
        JSONObject data = body(queued(chat.requestQueue).get(0)).getJSONObject("data");
        assertEquals("y", data.getString("deletion"));
        assertEquals("chat_anna_ben", data.getString("chat_id"));
    }
}
