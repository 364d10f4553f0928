/*
 * Feeds push messages straight into the messaging service and checks how it handles each category.
 * Chat pushes are stored in the local database and raise a notification and a chat broadcast, and
 * a deletion push removes the chat. Call pushes and other users' group pushes are rebroadcast, and
 * a tap on the notification opens what the latest push is about. The last test sends the push as a
 * system broadcast instead, to reach the receiver that MainPage registers, and checks that the
 * receiver is gone once MainPage is destroyed.
 */
package com.project.fiveminutesdate.Application;

import static com.project.fiveminutesdate.NormalChat.ChatTesting.ANNA;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.BEN;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.project.fiveminutesdate.NormalChat.ChatFragment;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.MainTesting;
import com.project.fiveminutesdate.TestReceiver;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import app.core.DatabaseHelper;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's local database, read to check what the service stored.
     */
    private final DatabaseHelper database = new DatabaseHelper(app);
    private MyMessagingService service;

    @Before
    public void setUp() {
        TestServer.signIn("anna");
        // setupService creates the service and runs onCreate, so it is ready to take messages.
        service = Robolectric.setupService(MyMessagingService.class);
    }

    // A push as the push service delivers it: the notification keys and the data entries.
    private static Bundle push(String body, String... data) {
        // The gcm.notification keys become the notification part of the RemoteMessage built from
        // this bundle, and the other entries become its data. data is read in pairs, so an odd
        // number of values throws ArrayIndexOutOfBoundsException.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", "Fived");
        bundle.putString("gcm.notification.body", body);
        for (int i = 0; i < data.length; i += 2)
            bundle.putString(data[i], data[i + 1]);
        return bundle;
    }

    /**
     * A chat message push for a new chat. deletion "n" stores the chat, and "y" makes the service
     * delete it.
     */
    private static Bundle message(String deletion) {
        return push("Ben Sent you a message!", "category", "msg", "id", "m9", "msg", "Hi Anna", "uid", BEN,
                "chat_id", "chat_new", "attachment", "", "deletion", deletion, "sender_uid", BEN, "picture", "",
                "name", "Ben", "dob", "1992-09-03", "last_seen", "2024-05-01 20:05:00", "joindate", "2023-05-21",
                "latitude", "0", "longitude", "0");
    }

    private List<Intent> broadcasts() {
        // Every broadcast sent in this test, oldest first.
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void aChatPushStoresTheChatRefreshesTheListNotifiesAndADeletionPushRemovesIt() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatFragment chats = new ChatFragment();
        // commitNow attaches the fragment at once, so its list exists before the push arrives.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chats).commitNow();

        service.onMessageReceived(new RemoteMessage(message("n")));

        assertTrue(database.chatExists("chat_new"));
        // The message row is stored under the push's id.
        assertEquals(1, database.getReadableDatabase().rawQuery("SELECT * FROM msg WHERE ID=?", new String[]{"m9"}).getCount());
        // The chat broadcast is the first one sent.
        assertEquals("com.project.fiveminutesdate.chat", broadcasts().get(0).getAction());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Ben Sent you a message!", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        // The list is refreshed by hand, and the wait covers loading it from the database.
        chats.refresh();
        waitFor(() -> chats.chatList.getChildCount() == 1);
        // The adapter keeps the last message text in its endDate field.
        assertEquals("Hi Anna", chats.chatAdapter.items.get(0).endDate);

        // The same chat pushed with deletion "y" removes the chat and leaves the msg table empty.
        service.onMessageReceived(new RemoteMessage(message("y")));
        assertFalse(database.chatExists("chat_new"));
        assertEquals(0, database.getReadableDatabase().rawQuery("SELECT * FROM msg", null).getCount());
    }

    @Test
    public void aTapOnTheNotificationOpensWhatTheLatestPushIsAbout() {
        service.onMessageReceived(new RemoteMessage(message("n")));
        // The second push replaces the notification under the same id, so its tap intent carries
        // the latest category.
        service.onMessageReceived(new RemoteMessage(push("Ben visited your profile!", "category", "view")));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(999);
        assertEquals("view", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("category"));
    }

    @Test
    public void callPushesAndOtherUsersGroupPushesAreBroadcast() {
        service.onMessageReceived(new RemoteMessage(push("CALL_ACCEPTED", "category", "CALL_ACCEPTED")));
        // Here the category holds a uid. A push for the signed-in user's own uid is not broadcast
        // and one for another uid is, so three pushes give two broadcasts.
        service.onMessageReceived(new RemoteMessage(push("msg_on_group", "category", ANNA)));
        service.onMessageReceived(new RemoteMessage(push("msg_on_group", "category", BEN)));

        assertEquals(2, broadcasts().size());
        assertEquals("com.project.fiveminutesdate.call", broadcasts().get(0).getAction());
        assertEquals("CALL_ACCEPTED", broadcasts().get(0).getStringExtra("action"));
        assertEquals("com.project.fiveminutesdate.group", broadcasts().get(1).getAction());
    }

    @Test
    public void theReceiverMainPageRegistersStoresAChatPushUntilMainPageGoes() throws Exception {
        MainPage page = MainTesting.openMainPage();

        // Sent as the push service would send it, with the sender permission. Idling the main
        // looper delivers it to the registered receiver.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message("n")), "com.google.android.c2dm.permission.SEND");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(database.chatExists("chat_new"));

        // Destroying MainPage must unregister the test receiver it registered.
        page.onDestroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
            assertFalse(wrapper.getBroadcastReceiver() instanceof TestReceiver);
    }
}
