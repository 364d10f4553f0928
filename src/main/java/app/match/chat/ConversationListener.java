/*
 * Value listener on the chat's messages that rebuilds FivedChat.messages from every child on each
 * change, then installs a fresh MessageAdapter. Control signals travel as ordinary entries whose
 * targetId is a uid plus a suffix. The contact's " LEFT MESSAGE" ends the chat. The contact's "
 * Liked You" opens a normal conversation if the local user has also liked. The local user's own
 * like marker is never shown.
 */
package app.match.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.project.fiveminutesdate.FivedGame.FivedChat;
import com.project.fiveminutesdate.NormalChat.ChatConversation;

import java.util.Iterator;

import app.adapter.MessageAdapter;
import app.model.EntityLink;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ConversationListener implements ValueEventListener {

    public final FivedChat chat;

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Each snapshot holds the whole list, so clearing first stops earlier messages from being
        // added twice.
        this.chat.messages.clear();
        Iterator<DataSnapshot> it = dataSnapshot.getChildren().iterator();
        while (true) {
            if (!it.hasNext()) {
                this.chat.messagesList.setAdapter(new MessageAdapter(this.chat, this.chat.messages, this.chat.contactUser.gender, this.chat.currentUser.gender));
                return;
            }
            DataSnapshot next = it.next();
            EntityLink mensaje = next.getValue(EntityLink.class);
            // leftMessageSent is set below when a date is made, which stops a later left marker
            // from showing this toast.
            if (mensaje.targetId.equals(this.chat.contactUser.uid + " LEFT MESSAGE") && !this.chat.leftMessageSent) {
                Toast.makeText(this.chat, "One Of You left the Conversation.", Toast.LENGTH_SHORT).show();
                this.chat.finish();
            } else if (mensaje.targetId.equals(this.chat.contactUser.uid + " Liked You")) {
                // LikeClickListener sets chatState to "yes", so a like from the contact only
                // starts the conversation once the local user has liked too.
                if (this.chat.chatState.equals("yes")) {
                    Toast.makeText(this.chat, "Congrats! you got a Date", Toast.LENGTH_SHORT).show();
                    this.chat.leftMessageSent = true;
                    Intent intent = new Intent(this.chat, ChatConversation.class);
                    intent.putExtra("user", this.chat.contactUser);
                    this.chat.finish();
                    this.chat.startActivity(intent);
                    try {
                        ((Vibrator) this.chat.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!mensaje.targetId.equals(this.chat.currentUser.uid + " Liked You")) {
                this.chat.messages.add(mensaje);
            }
        }
    }

    public ConversationListener(FivedChat chat) {
        this.chat = chat;
    }
}
