/*
 * Exercises the five-minute chat between two matched users, kept under FivedChat/pair in the
 * Realtime Database. Each test clears the chat paths and signs in as ANNA, and open builds the
 * screen with BEN as partner. The partner's app is imitated by pushing EntityLink records the way
 * the screen does: sourceId holds the sender and targetId holds the text. Time moves only when the
 * main looper's clock is advanced, so unlocking likes, the warnings and closing all happen inside
 * the test.
 */
package com.project.fiveminutesdate.FivedGame;

import static com.project.fiveminutesdate.FivedGame.MatchTesting.ANNA;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.BEN;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.read;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.NormalChat.ChatConversation;

import app.model.EntityLink;
import app.model.LocationRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FivedChatTest {

    private FivedChat chat;

    @Before
    public void setUp() {
        MatchTesting.clearDatabase();
        TestServer.signIn("anna");
    }

    private void open() {
        Intent intent = new Intent().putExtra("user", user(BEN, "Ben", "male"))
                .putExtra("current_user", user(ANNA, "Anna", "female")).putExtra("chat_id", "pair");
        chat = Robolectric.buildActivity(FivedChat.class, intent).setup().get();
        // Lets the listeners attached during creation receive their first data.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Ben's app writes his messages as FivedChat does
    private static void benSays(String text) {
        EntityLink message = new EntityLink();
        message.sourceId = BEN;
        // targetId carries the message text, not an id.
        message.targetId = text;
        // Keys from push() sort by creation time, so storedTexts returns messages in the order
        // they were sent.
        FirebaseDatabase.getInstance().getReference("FivedChat/pair").push().setValue(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> storedTexts() {
        List<String> texts = new ArrayList<>();
        // Children are returned in key order, which is send order.
        for (DataSnapshot message : read("FivedChat/pair").getChildren())
            texts.add(message.getValue(EntityLink.class).targetId);
        return texts;
    }

    private static long vibrated() {
        // Total milliseconds the shadow vibrator recorded; 0 if it was never used.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Advancing the looper's clock runs every callback posted with a delay that falls due within
     * that time.
     */
    private void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void chatsLikesFromFourMinutesLeftAndAMutualLikeOpensTheConversation() {
        open();
        // Double and trailing spaces are expected to be squeezed, so "Hi  there " is stored as "Hi
        // there".
        chat.messageInput.setText("Hi  there ");
        chat.findViewById(com.project.fiveminutesdate.R.id.fived_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        benSays("Hello!");
        assertEquals(List.of("Hi there", "Hello!"), storedTexts());
        assertEquals(2, chat.messagesList.getAdapter().getItemCount());
        // Liking is hidden during the first minute.
        assertEquals(View.GONE, chat.likeButton.getVisibility());

        wait(60);
        // After one minute the countdown reads 3 or 4 minutes depending on rounding, so the
        // pattern accepts either.
        assertTrue(chat.countdownView.getText().toString().matches("[34] min, \\d+ sec"));
        assertEquals(View.VISIBLE, chat.likeButton.getVisibility());
        assertEquals("Now you can like each other!", ShadowToast.getTextOfLatestToast());
        // A 100 ms vibration marks the unlock when vibration is on.
        assertEquals(100, vibrated());
        chat.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Disabled after one like, so the same user cannot like twice.
        assertFalse(chat.likeButton.isEnabled());

        // A like travels as a chat message "<uid> Liked You"; the partner's like arriving after
        // one's own makes it mutual.
        benSays(BEN + " Liked You");
        assertEquals("Congrats! you got a Date", ShadowToast.getTextOfLatestToast());
        Intent date = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatConversation.class.getName(), date.getComponent().getClassName());
        // The partner's record is passed on to the conversation screen.
        assertEquals(BEN, ((LocationRecord) date.getSerializableExtra("user")).uid);
        assertTrue(chat.isFinishing());
        // One's own like is stored as a message too, ahead of the partner's.
        assertEquals(List.of("Hi there", "Hello!", ANNA + " Liked You", BEN + " Liked You"), storedTexts());
    }

    @Test
    public void timeOverEndsTheChatAfterTheWarningsWithoutVibratingWhenTurnedOff() {
        // commit() writes synchronously, so the screen built next reads vibration as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit()
                .putBoolean("vibrate", false).commit();
        open();
        // The warnings fall after 3 minutes, then 4 minutes, and the chat ends once 5 minutes have
        // passed (180 + 60 + 61 seconds).
        wait(180);
        assertEquals("Less than 2 minutes left.", ShadowToast.getTextOfLatestToast());
        wait(60);
        assertEquals("Chat will be closed in less than 1 minute", ShadowToast.getTextOfLatestToast());
        wait(61);

        assertEquals("Time is over and no mutual likes", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        assertEquals(0, vibrated());
        // The whole chat node is removed when time runs out.
        assertFalse(read("FivedChat/pair").exists());
    }

    @Test
    public void leavingTellsTheOtherSideAndTheOthersLeavingEndsTheChat() {
        open();
        // Leaving the screen (back, from the screen that opened it) finishes it
        chat.finish();
        // Leaving writes a "<uid> LEFT MESSAGE" entry for the other side to see.
        assertEquals(List.of(ANNA + " LEFT MESSAGE"), storedTexts());

        // Cleared so the leave message above does not end the next chat as soon as it opens.
        MatchTesting.clearDatabase();
        open();
        benSays(BEN + " LEFT MESSAGE");
        assertEquals("One Of You left the Conversation.", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }
}
