/*
 * Opens UserProfil for the chat partner. The conversation activity serves as both the Intent's
 * context and the caller of startActivity, and the chatUser object travels as the "user" extra,
 * after which the right-to-left transition is requested.
 */
package app.chat.listeners;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import app.transition.TransitionHelper;

public class OpenProfileClickListener implements View.OnClickListener {

    public final ChatConversation conversation;

    public OpenProfileClickListener(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(conversation, UserProfil.class);
        intent.putExtra("user", conversation.chatUser);
        conversation.startActivity(intent);
        TransitionHelper.overrideTransition(conversation, "right-to-left");
    }
}
