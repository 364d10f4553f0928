/*
 * Builds the block-check URL from a script name, the signed-in uid and the partner's uid. The
 * one-argument constructor uses check_user_blocked, and subclasses such as BlockedByCheckTask pass
 * another script name.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

/**
 * Asks the server whether the signed-in user has blocked the chat partner. The reply contains
 * "userIsBlocked" if so and goes to the conversation's onResult.
 */
public class UserBlockCheckTask extends ConversationRequestTask {

    public final String checkName;

    public UserBlockCheckTask(ChatConversation conversation) {
        this(conversation, "check_user_blocked");
    }

    public UserBlockCheckTask(ChatConversation conversation, String checkName) {
        // Both checks log under BLOCK_CHECK, so their log lines look alike.
        super(conversation, "BLOCK_CHECK");
        this.checkName = checkName;
    }

    @Override
    public String url() {
        return "http://203.0.113.10/" + checkName + ".php?uid=" + conversation.firebaseAuth.getUid() + "&receiver_uid=" + conversation.chatUser.uid;
    }
}
