/*
 * Tests matchmaking for the timed chat. The signed-in user is female by her stored preferences,
 * and waiting users sit under WaitingPool/<own gender>/<wanted gender>/<uid>. A match can happen
 * two ways: she finds a man already waiting in the pool, or other users' apps write matches for
 * her under Chatting/<her uid>. Either way, after six seconds of looper time one FivedChat is
 * expected to start with the chat id BEN_ANNA, and the records used for matching are cleaned up.
 */
package com.project.fiveminutesdate.FivedGame;

import static com.project.fiveminutesdate.FivedGame.MatchTesting.ANNA;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.BEN;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.DAVID;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.read;
import static com.project.fiveminutesdate.FivedGame.MatchTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import app.model.LocationRecord;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LookingForMatchActivityTest {

    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    private final LocationRecord ben = user(BEN, "Ben", "male");

    @Before
    public void setUp() {
        MatchTesting.clearDatabase();
        TestServer.signIn("anna");
        // The screen reads the name and gender from here, and the gender chooses the pool path
        // female/male.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit()
                .putString("username", "Anna").putString("gender", "female").commit();
    }

    /**
     * Asserts that the next started activity is the chat, with the partner's uid then her own as
     * chat id, and returns the partner record passed to it.
     */
    private LocationRecord startedChatWith(LookingForMatchActivity looking) {
        Intent chat = shadowOf(looking).getNextStartedActivity();
        assertEquals(FivedChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(BEN + "_" + ANNA, chat.getStringExtra("chat_id"));
        return (LocationRecord) chat.getSerializableExtra("user");
    }

    @Test
    public void joinsTheWomensPoolForMenAndStartsTheChatWithTheManWaiting() {
        // Ben's app: he waits among the men looking for women
        database.getReference("WaitingPool/male/female").child(BEN).setValue(ben);
        // Ben's record is written before the screen starts, so he is already waiting when she
        // joins.
        LookingForMatchActivity looking = Robolectric.buildActivity(LookingForMatchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // On starting she adds herself to the pool of women looking for men, under her uid.
        assertEquals("Anna", read("WaitingPool/female/male/" + ANNA).getValue(LocationRecord.class).username);

        // Six seconds lets the delayed matching step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("Dates require patience x) !", looking.potentialDatesView.getText().toString());
        assertEquals(BEN, startedChatWith(looking).uid);
        assertTrue(looking.isFinishing());
        // What Ben's app finds under his uid, and Anna has left the pool
        assertEquals("Anna", read("Chatting/" + BEN + "/" + ANNA).getValue(LocationRecord.class).username);
        // Once matched she is taken out of the pool.
        assertFalse(read("WaitingPool/female/male/" + ANNA).exists());
    }

    @Test
    public void matchesWrittenForHerByOthersStartOneChat() {
        LookingForMatchActivity looking = Robolectric.buildActivity(LookingForMatchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Ben's and David's apps both saw Anna first
        database.getReference("Chatting").child(ANNA).setValue(Map.of(BEN, ben, DAVID, user(DAVID, "David", "male")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(BEN, startedChatWith(looking).uid);
        // No second chat is started for the other match.
        assertNull(shadowOf(looking).getNextStartedActivity());
        // The whole Chatting entry under her uid is cleared, the unused match included.
        assertFalse(read("Chatting/" + ANNA).exists());
    }
}
