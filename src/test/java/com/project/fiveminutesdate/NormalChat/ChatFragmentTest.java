/*
 * Drives the chats tab of ChatFragment from start to end against the server TestServer.start
 * returns. It signs a user in, seeds two conversations into the local DatabaseHelper and only then
 * attaches the fragment to a bare AppCompatActivity, so the first load sees both rows. It then
 * checks a row's text and unread badge, filtering through the search field, the intent a row click
 * starts, and deletion by long click. A deletion must clear the row from the adapter, from the
 * server's chats table and from the local database. Each step that waits on background work goes
 * through ChatTesting.waitFor.
 */
package com.project.fiveminutesdate.NormalChat;

import static com.project.fiveminutesdate.NormalChat.ChatTesting.BEN;
import static com.project.fiveminutesdate.NormalChat.ChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.fiveminutesdate.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.DatabaseHelper;
import app.model.ChatHistoryEntry;
import app.model.LocationRecord;
import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * Builds a ChatHistoryEntry in which only the chat id, name, uid, time, last message and
     * unread count vary, and every other profile field is fixed. The uid and the time each fill
     * two of the 21 argument slots.
     */
    private static ChatHistoryEntry chat(String chatId, String name, String uid, String time, String last, String unread) {
        return new ChatHistoryEntry(chatId, name, "", uid, time, last, "1990-01-01", "", "male", "0", "0",
                time, "yes", "English", "", "public", "2023-01-01", "8", uid, "no", unread);
    }

    @Test
    public void theChatsTabListsSearchesOpensAndDeletesConversations() throws Exception {
        AppServer server = TestServer.start();
        // Rows load pictures through Picasso, which needs its content provider registered before
        // the fragment binds them.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestServer.signIn("anna");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Uses the host as context, so it opens the same database the fragment reads.
        DatabaseHelper database = new DatabaseHelper(host);
        database.insertChatHistory(chat("chat_anna_ben", "Ben", BEN, "2024-05-01 20:05:00", "Thursday works.", "1"));
        database.insertChatHistory(chat("chat_anna_erik", "Erik", "erik", "2024-04-01 09:00:00", "Hej", "0"));
        ChatFragment fragment = new ChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting on the list's child count, not on the adapter, makes sure both rows are laid out
        // before getChildAt is used below.
        waitFor(() -> fragment.chatList.getChildCount() == 2);

        // The test expects the conversation with the later time at the top, so child 0 is the BEN
        // chat.
        View benRow = fragment.chatList.getChildAt(0);
        assertEquals("Ben", ((TextView) benRow.findViewById(R.id.chat_history_fullname)).getText().toString());
        // The unread badge shows the seeded count "1" and must be visible for a chat that has
        // unread messages.
        TextView unread = benRow.findViewById(R.id.mark);
        assertEquals("1", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());

        // "eri" matches only the "Erik" conversation, so the adapter drops to one item. Clearing
        // the text must bring back both rows.
        fragment.searchInput.setText("eri");
        waitFor(() -> fragment.chatAdapter.getItemCount() == 1 && fragment.chatAdapter.items.get(0).description.equals("Erik"));
        fragment.searchInput.setText("");
        waitFor(() -> fragment.chatList.getChildCount() == 2);

        // A click must start ChatConversation with the chat id and a LocationRecord of the partner
        // in the "user" extra.
        fragment.chatList.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatConversation.class.getName(), open.getComponent().getClassName());
        assertEquals("chat_anna_ben", open.getStringExtra("chat_id"));
        assertEquals(BEN, ((LocationRecord) open.getSerializableExtra("user")).uid);

        // A long click asks for confirmation, and the positive button of that AlertDialog performs
        // the delete.
        fragment.chatList.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The convo_deleted toast marks the end of the delete, so the three checks that follow can
        // run at once.
        waitFor(() -> host.getString(R.string.convo_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fragment.chatAdapter.getItemCount());
        assertTrue(server.store.rows("chats", "chat_id", "chat_anna_ben").isEmpty());
        assertFalse(database.chatExists("chat_anna_ben"));
    }
}
