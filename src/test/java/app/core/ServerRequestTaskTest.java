/*
 * Robolectric test of ServerRequestTask against the local TestServer. It checks that the
 * check_chat action creates a chat once per pair of users and afterwards answers with the first
 * chat's id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTaskTest {

    private final List<String> replies = new ArrayList<>();

    /**
     * get() waits for the background work; idling the main looper then runs the pending
     * main-thread callbacks, among them the listener that adds the reply to replies.
     */
    private void run(String action, String... values) throws Exception {
        ServerRequestTask task = new ServerRequestTask(RuntimeEnvironment.getApplication(), values);
        task.listener = replies::add;
        task.execute(action).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChatProposedTwiceIsCreatedOnceAndThenFoundUnderItsFirstId() throws Exception {
        TestServer.start();
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("token"));

        run("check_chat", "chat-1", "other-user");
        run("check_chat", "chat-2", "other-user");

        // The second call proposes "chat-2" for the same other user, yet its reply carries
        // "chat-1". Passing the reply as the assertion message shows it on failure.
        assertEquals("created", replies.get(0));
        assertTrue(replies.get(1), replies.get(1).contains("\"chat_id\":\"chat-1\""));
    }
}
