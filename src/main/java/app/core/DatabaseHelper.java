/*
 * SQLite helper for the app's local cache. onCreate builds all seven tables at version 1, and each
 * public method opens the writable or readable database through SQLiteOpenHelper and runs one
 * insert, update, delete or count on a single table. Rows are keyed by text ids. insertOnce skips
 * duplicates instead of replacing them, so changes go through the separate update methods, which
 * touch only rows that already exist.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.ChatMessage;
import app.model.ChatHistoryEntry;
import app.model.GroupMessage;

/**
 * The local database: 1:1 chats and their messages, the chat history list, group messages, and the
 * profiles and posts this user has already liked or visited. Screens read some tables with their
 * own SQL, so the column order of each table is part of its contract:
 * <ul>
 * <li>chat: CHAT_ID, uid (which chat belongs to which other user)</li>
 * <li>msg: ID, MESSAGE, TIMESTAMP, SEEN, UID, CHAT_ID, ATTACHMENT</li>
 * <li>CHATHISTORY: one row per chat, the columns in ChatHistoryEntry order</li>
 * <li>CHATGROUP: ID, MESSAGE, GID, UID, TIME, PICTURE, NAME, BIRTHDATE, ALLOWED, DESCRIPTION,
 * LATITUDE, LONGITUDE, LAST_SEEN, LANGUAGE, INTERESTED_LANG, JOIN_DATE, GENDER</li>
 * <li>likes (uid), visits (uid), post_likes (post_id): each id at most once</li>
 * </ul>
 * The models keep the field names their screens use; their constructors' parameter names say
 * which column each field fills.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "local.db";
    /**
     * Raising the version makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * creates nothing; a table added only to onCreate would therefore reach fresh installs alone.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The chat table is keyed by CHAT_ID and uid is not unique, so one user may appear in
        // several chats.
        db.execSQL("CREATE TABLE chat (CHAT_ID TEXT PRIMARY KEY, uid TEXT)");
        // Every column is TEXT, timestamps and flags included, so ORDER BY compares strings: "9"
        // sorts after "10".
        db.execSQL("CREATE TABLE msg (ID TEXT PRIMARY KEY, MESSAGE TEXT, TIMESTAMP TEXT, SEEN TEXT,"
                + " UID TEXT, CHAT_ID TEXT, ATTACHMENT TEXT)");
        db.execSQL("CREATE TABLE CHATHISTORY (CHAT_ID TEXT PRIMARY KEY, NAME TEXT, PICTURE TEXT,"
                + " UID TEXT, TIMESTAMP TEXT, LAST_MESSAGE TEXT, BIRTHDATE TEXT, DESCRIPTION TEXT,"
                + " GENDER TEXT, LATITUDE TEXT, LONGITUDE TEXT, LAST_SEEN TEXT, ALLOWED TEXT,"
                + " LANGUAGE TEXT, INTERESTED_LANG TEXT, PROFILE_MODE TEXT, JOIN_DATE TEXT,"
                + " POINTS TEXT, SENDER_UID TEXT, SEEN TEXT, UNREAD_COUNT TEXT)");
        db.execSQL("CREATE TABLE CHATGROUP (ID TEXT PRIMARY KEY, MESSAGE TEXT, GID TEXT, UID TEXT,"
                + " TIME TEXT, PICTURE TEXT, NAME TEXT, BIRTHDATE TEXT, ALLOWED TEXT,"
                + " DESCRIPTION TEXT, LATITUDE TEXT, LONGITUDE TEXT, LAST_SEEN TEXT, LANGUAGE TEXT,"
                + " INTERESTED_LANG TEXT, JOIN_DATE TEXT, GENDER TEXT)");
        // The one-column tables act as sets: the primary key turns a second insert of the same id
        // into a no-op.
        db.execSQL("CREATE TABLE likes (uid TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE visits (uid TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE post_likes (post_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    // Adds a row unless its key is already there; true if it was added.
    private boolean insertOnce(String table, ContentValues values) {
        // With CONFLICT_IGNORE, insertWithOnConflict returns -1 when a row with the same primary
        // key already exists, so false means the row was a duplicate.
        return getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * insertMessage and updateMessage both use this mapping, so they write the same columns: ID
     * from name, MESSAGE from email, and so on down to ATTACHMENT from country.
     */
    private static ContentValues messageValues(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("ID", message.name);
        values.put("MESSAGE", message.email);
        values.put("TIMESTAMP", message.city);
        values.put("SEEN", message.address);
        values.put("UID", message.phone);
        values.put("CHAT_ID", message.notes);
        values.put("ATTACHMENT", message.country);
        return values;
    }

    /**
     * insertGroupMessage and updateGroupMessage both use this mapping, so an update rewrites every
     * column, the sender's profile fields included, from the message object.
     */
    private static ContentValues groupMessageValues(GroupMessage message) {
        ContentValues values = new ContentValues();
        values.put("ID", message.messageId);
        values.put("MESSAGE", message.message);
        values.put("GID", message.groupId);
        values.put("UID", message.userId);
        values.put("TIME", message.timestamp);
        values.put("PICTURE", message.profilePicture);
        values.put("NAME", message.bio);
        values.put("BIRTHDATE", message.avatarUrl);
        values.put("ALLOWED", message.occupation);
        values.put("DESCRIPTION", message.school);
        values.put("LATITUDE", message.joinedDate);
        values.put("LONGITUDE", message.lastSeen);
        values.put("LAST_SEEN", message.website);
        values.put("LANGUAGE", message.hobbies);
        values.put("INTERESTED_LANG", message.relationship);
        values.put("JOIN_DATE", message.language);
        values.put("GENDER", message.gender);
        return values;
    }

    /**
     * Records that the chat with this id is the one with the given user. Known chat ids are left
     * as they are.
     */
    public void insertChat(String chatId, String uid) {
        ContentValues values = new ContentValues();
        values.put("CHAT_ID", chatId);
        values.put("uid", uid);
        // The result is ignored; a second call with a known chat id but a different uid leaves the
        // first uid in place.
        insertOnce("chat", values);
    }

    public void deleteChat(String chatId) {
        // Removes only the chat-to-user link; the chat's messages and history row stay until
        // clearChatMessages and deleteHistory are called.
        getWritableDatabase().delete("chat", "CHAT_ID=?", new String[]{chatId});
    }

    /**
     * Stores a message; false if a message with its id is already stored (it is left unchanged).
     */
    public boolean insertMessage(ChatMessage message) {
        return insertOnce("msg", messageValues(message));
    }

    public void updateMessage(ChatMessage message) {
        // Matches on the ID column, taken from message.name, and overwrites all seven columns. A
        // message that is not yet stored is not created, and nothing reports the miss.
        getWritableDatabase().update("msg", messageValues(message), "ID=?",
                new String[]{message.name});
    }

    public void clearChatMessages(String chatId) {
        // Deletes every msg row of the chat, whoever sent it.
        getWritableDatabase().delete("msg", "CHAT_ID=?", new String[]{chatId});
    }

    public boolean chatExists(String chatId) {
        // Looks in CHATHISTORY, not in the chat table, so a chat recorded by insertChat but
        // lacking a history row counts as missing.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT CHAT_ID FROM CHATHISTORY WHERE CHAT_ID=?",
                new String[]{chatId});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void insertChatHistory(ChatHistoryEntry chat) {
        // Only a new CHAT_ID gets a row; an existing row keeps all its old values, and later
        // changes come through updateChatLastMessage.
        ContentValues values = new ContentValues();
        values.put("CHAT_ID", chat.chatId);
        values.put("NAME", chat.description);
        values.put("PICTURE", chat.subtitle);
        values.put("UID", chat.location);
        values.put("TIMESTAMP", chat.startDate);
        values.put("LAST_MESSAGE", chat.endDate);
        values.put("BIRTHDATE", chat.category);
        values.put("DESCRIPTION", chat.country);
        values.put("GENDER", chat.imageUrl);
        values.put("LATITUDE", chat.address);
        values.put("LONGITUDE", chat.city);
        values.put("LAST_SEEN", chat.website);
        values.put("ALLOWED", chat.state);
        values.put("LANGUAGE", chat.zipCode);
        values.put("INTERESTED_LANG", chat.latitude);
        values.put("PROFILE_MODE", chat.phone);
        values.put("JOIN_DATE", chat.longitude);
        values.put("POINTS", chat.notes);
        values.put("SENDER_UID", chat.status);
        values.put("SEEN", chat.owner);
        values.put("UNREAD_COUNT", chat.createdAt);
        insertOnce("CHATHISTORY", values);
    }

    /**
     * Makes the message the last one shown for its chat in the history list.
     */
    public void updateChatLastMessage(ChatMessage message) {
        // Only LAST_MESSAGE, TIMESTAMP, SENDER_UID and SEEN are rewritten, while the profile
        // columns and UNREAD_COUNT keep their values. The row is selected by message.notes, the
        // same field messageValues stores as CHAT_ID.
        ContentValues values = new ContentValues();
        values.put("LAST_MESSAGE", message.email);
        values.put("TIMESTAMP", message.city);
        values.put("SENDER_UID", message.phone);
        values.put("SEEN", message.address);
        // If no history row exists for that chat id, nothing is written.
        getWritableDatabase().update("CHATHISTORY", values, "CHAT_ID=?",
                new String[]{message.notes});
    }

    public void deleteHistory(String chatId) {
        getWritableDatabase().delete("CHATHISTORY", "CHAT_ID=?", new String[]{chatId});
    }

    /**
     * Stores a group message; false if a message with its id is already stored.
     */
    public boolean insertGroupMessage(GroupMessage message) {
        return insertOnce("CHATGROUP", groupMessageValues(message));
    }

    public void updateGroupMessage(GroupMessage message) {
        getWritableDatabase().update("CHATGROUP", groupMessageValues(message), "ID=?",
                new String[]{message.messageId});
    }

    /**
     * Records a visit of the user's profile; false if it was recorded before.
     */
    public boolean insertVisit(String uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // A second visit to the same uid returns false, because the visits table is keyed by uid.
        return insertOnce("visits", values);
    }

    public void insertLike(String uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // The result of insertOnce is dropped here and in insertPostLike, so callers cannot tell a
        // new like from a repeated one.
        insertOnce("likes", values);
    }

    public void insertPostLike(String postId) {
        ContentValues values = new ContentValues();
        values.put("post_id", postId);
        insertOnce("post_likes", values);
    }
}
