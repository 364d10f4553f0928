/*
 * Tests the outgoing call screen. It is opened with the callee's record and a chat id, and the
 * other side's replies arrive as simulated push messages handed to the app's messaging service. An
 * accepted call is expected to open a view intent for a meeting room named after the chat id and
 * then close the screen. A ringing that is cancelled closes the screen without starting anything.
 */
package com.project.fiveminutesdate.CallActivities;

import static com.project.fiveminutesdate.NormalChat.ChatTesting.BEN;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.project.fiveminutesdate.Application.MyMessagingService;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {

    private CallingActivity call() {
        // Registered before the activity starts so the image loader can load the callee's picture.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The chat id becomes the room name, the last segment of the room address asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallingActivity.class)
                .putExtra("user", user(BEN, "Ben")).putExtra("chat_id", "chat_anna_ben");
        return Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
    }

    // The other side's answer arrives as a push that MyMessagingService passes on.
    private static void answer(String event) {
        Bundle push = new Bundle();
        // The event goes in both the notification body and the category.
        push.putString("gcm.notification.body", event);
        push.putString("category", event);
        // The service comes from Robolectric, so onMessageReceived runs in the test thread; idling
        // delivers what it posts to the screen.
        Robolectric.setupService(MyMessagingService.class).onMessageReceived(new RemoteMessage(push));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAcceptedCallOpensTheChatsMeetingRoom() {
        CallingActivity calling = call();
        assertEquals("Ben", ((TextView) calling.findViewById(R.id.calling_name)).getText().toString());

        answer("CALL_ACCEPTED");

        Intent room = shadowOf(calling).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, room.getAction());
        // The room address is the meeting host followed by the chat id passed in.
        assertEquals("https://meet.jit.si/chat_anna_ben", room.getDataString());
        assertTrue(calling.isFinishing());
    }

    @Test
    public void aCancelledRingingClosesTheScreen() {
        CallingActivity calling = call();
        answer("RINGING");
        // A RINGING event on its own leaves the screen open.
        assertFalse(calling.isFinishing());

        answer("RINGING_CANCELLED");

        assertTrue(calling.isFinishing());
        // null shows that cancelling starts no activity.
        assertEquals(null, shadowOf(calling).getNextStartedActivity());
    }
}
