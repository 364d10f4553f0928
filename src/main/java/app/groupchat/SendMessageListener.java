/*
 * Turns the typed text into a GroupMessage and starts SendGroupMessageTask with it. The message
 * gets a fresh push key as its id, the current UTC time and the sender's profile fields from the
 * conversation's preferences, with defaults where a key is missing.
 */
package app.groupchat;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.GroupChat.GroupConversation;

import app.model.GroupMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sends the typed text to the group, with the sender's profile from the stored preferences. The
 * message is kept as the conversation's selectedMessage, which onResult stores once the server
 * answers "sent".
 */
public class SendMessageListener implements View.OnClickListener {

    public final GroupConversation conversation;

    public SendMessageListener(GroupConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // Runs of two or more whitespace characters become one space and the ends are trimmed, so
        // "  hi   there " becomes "hi there"; text of only spaces ends empty and nothing is sent.
        String text = conversation.messageEdit.getText().toString().replaceAll("\\s{2,}", " ").trim();
        if (text.length() == 0) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Formatted in UTC so the time does not depend on the phone's zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // push().getKey() makes a unique key on the device without writing anything; it is used
        // only as the message id.
        String messageId = FirebaseDatabase.getInstance().getReference("GroupChat").push().getKey();

        SharedPreferences prefs = conversation.preferences;
        conversation.selectedMessage = new GroupMessage(messageId, text, conversation.group.groupId,
                conversation.firebaseAuth.getUid(), sdf.format(new Date()),
                prefs.getString("profil_picture", ""), prefs.getString("username", ""),
                prefs.getString("date_of_birth", ""), prefs.getString("description", ""),
                prefs.getString("latitude", "0"), prefs.getString("longitude", "0"),
                prefs.getString("last_seen", ""), prefs.getString("allowed", "yes"),
                prefs.getString("native_language", "English"), prefs.getString("interested_language", ""),
                prefs.getString("join_date", ""), prefs.getString("gender", ""));

        // A second tap before the answer replaces selectedMessage, so onResult sees the latest
        // message.
        new SendGroupMessageTask(conversation, conversation.selectedMessage).execute();
    }
}
