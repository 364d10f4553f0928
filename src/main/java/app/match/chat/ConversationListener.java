package app.match.chat;

import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.project.fiveminutesdate.FivedGame.FivedChat;
import com.project.fiveminutesdate.NormalChat.ChatConversation;

import java.util.Iterator;

import app.adapter.MessageAdapter;
import app.model.EntityLink;
import f.g.d.m.u;

public class ConversationListener implements u {

    public final FivedChat chat;

    @Override // f.g.d.m.u
    public void a(f.g.d.m.b databaseError) {
    }

    @Override // f.g.d.m.u
    public void a(f.g.d.m.a dataSnapshot) {
        this.chat.messages.clear();
        Iterator<f.g.d.m.a> it = dataSnapshot.a().iterator();
        while (true) {
            if (it.hasNext() != true) {
                this.chat.messagesList.setAdapter(new MessageAdapter(this.chat, this.chat.messages, this.chat.contactUser.gender, this.chat.currentUser.gender));
                return;
            }
            f.g.d.m.a next = it.next();
            EntityLink mensaje = f.g.d.m.y.z0.p.a.a(next.a_4.c.getValue(), EntityLink.class);
            if (mensaje.targetId.equals(this.chat.contactUser.uid + " LEFT MESSAGE") && !this.chat.leftMessageSent) {
                Toast.makeText(this.chat, "One Of You left the Conversation.", Toast.LENGTH_SHORT).show();
                this.chat.finish();
            } else if (mensaje.targetId.equals(this.chat.contactUser.uid + " Liked You")) {
                if (this.chat.chatState.equals("yes")) {
                    Toast.makeText(this.chat, "Congrats! you got a Date", Toast.LENGTH_SHORT).show();
                    this.chat.leftMessageSent = true;
                    Intent intent = new Intent(this.chat, ChatConversation.class);
                    intent.putExtra("user", this.chat.contactUser);
                    this.chat.finish();
                    this.chat.startActivity(intent);
                    try {
                        ((Vibrator) this.chat.getSystemService("vibrator")).vibrate(800);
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
