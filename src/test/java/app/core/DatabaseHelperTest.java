/*
 * Robolectric tests for DatabaseHelper that pin down what the screens rely on. Duplicate inserts
 * are refused, updates and deletes hit the right rows, and rows come back in the column positions
 * that ChatConversation, ChatFragment and GroupConversation read by index. JUnit builds a new test
 * instance, and so a new helper, for each test method, and each test works on its own ids.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ChatMessage;
import app.model.ChatHistoryEntry;
import app.model.GroupMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Runs a one-argument query and moves to the first row, so callers can read columns at once.
     * On an empty result only getCount is meaningful.
     */
    private Cursor query(String sql, String arg) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, new String[]{arg});
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void aMessageIsStoredOnceUpdatedReadInTheConversationsColumnOrderAndCleared() {
        ChatMessage message = new ChatMessage("m1", "hello", "no", "u2", "2024-01-01 10:00:00", "c1", "");
        // The first insert returns true and the same message again returns false, because a repeat
        // adds no row.
        assertTrue(helper.insertMessage(message));
        assertFalse(helper.insertMessage(message));

        // Same id with seen changed from "no" to "yes". The single row checked below shows the
        // update replaced the values rather than adding a row.
        helper.updateMessage(new ChatMessage("m1", "hello", "yes", "u2", "2024-01-01 10:00:00", "c1", ""));
        // ChatConversation reads msg by position: id, text, timestamp, seen, uid, chat id, attachment
        Cursor row = query("SELECT * FROM msg WHERE CHAT_ID=?", "c1");
        assertEquals(1, row.getCount());
        assertEquals("hello", row.getString(1));
        assertEquals("2024-01-01 10:00:00", row.getString(2));
        assertEquals("yes", row.getString(3));
        assertEquals("u2", row.getString(4));

        helper.clearChatMessages("c1");
        assertEquals(0, query("SELECT * FROM msg WHERE CHAT_ID=?", "c1").getCount());
    }

    @Test
    public void aChatIsFoundOnlyWhileItsHistoryRowExistsAndShowsItsLastMessage() {
        // Starts from a database without c1, so the true below comes from the inserts in this
        // test.
        assertFalse(helper.chatExists("c1"));
        // 21 values, the same count ChatFragment reads back by position from CHATHISTORY.
        helper.insertChatHistory(new ChatHistoryEntry("c1", "Ann", "", "u2", "2024-01-01 10:00:00", "hi",
                "1990-01-01", "", "female", "1", "2", "", "yes", "", "", "public", "", "8", "u2", "no", "0"));
        helper.insertChat("c1", "u2");
        assertTrue(helper.chatExists("c1"));
        assertFalse(helper.chatExists("c2"));

        helper.updateChatLastMessage(new ChatMessage("m2", "bye", "no", "u1", "2024-01-01 11:00:00", "c1", ""));
        assertEquals("bye", query("SELECT LAST_MESSAGE FROM CHATHISTORY WHERE CHAT_ID=?", "c1").getString(0));
        // ChatConversation finds the chat id of a user in column 0 of chat
        assertEquals("c1", query("SELECT * FROM chat WHERE uid=?", "u2").getString(0));

        // Deleting from both tables leaves neither the history row nor the uid lookup behind.
        helper.deleteChat("c1");
        helper.deleteHistory("c1");
        assertFalse(helper.chatExists("c1"));
        assertEquals(0, query("SELECT * FROM chat WHERE uid=?", "u2").getCount());
    }

    @Test
    public void aGroupMessageKeepsTheAllowedFlagInTheColumnTheGroupScreenFilters() {
        GroupMessage message = new GroupMessage("g1", "hi", "grp", "u2", "2024-01-01 10:00:00", "", "Ann",
                "1990-01-01", "", "1", "2", "", "yes", "", "", "", "female");
        assertTrue(helper.insertGroupMessage(message));
        // A repeated group message is refused just like a repeated private one.
        assertFalse(helper.insertGroupMessage(message));
        // GroupConversation builds the message from CHATGROUP by position and keeps column 8 == "yes"
        Cursor row = query("SELECT * FROM CHATGROUP WHERE GID=?", "grp");
        assertEquals("yes", row.getString(8));
        // Columns do not follow the constructor's order: "yes", the 13th argument, is in column 8,
        // while "2", the 11th, is in column 11.
        assertEquals("2", row.getString(11));
    }

    @Test
    public void likesVisitsAndPostLikesAreRecordedOnce() {
        assertTrue(helper.insertVisit("u2"));
        assertFalse(helper.insertVisit("u2"));
        // The return values of insertLike and insertPostLike are not checked. The single row per
        // id counted below is what shows the repeat was ignored.
        helper.insertLike("u2");
        helper.insertLike("u2");
        helper.insertPostLike("p1");
        helper.insertPostLike("p1");

        SQLiteDatabase db = helper.getReadableDatabase();
        assertEquals(1, db.rawQuery("SELECT * FROM likes WHERE uid=?", new String[]{"u2"}).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM visits WHERE uid=?", new String[]{"u2"}).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM post_likes WHERE post_id=?", new String[]{"p1"}).getCount());
    }
}
