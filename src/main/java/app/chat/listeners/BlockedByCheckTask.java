/*
 * Reuses UserBlockCheckTask's URL with the check_blocked_by script, so the same uid and
 * receiver_uid parameters are sent.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

/**
 * Asks the server whether the chat partner has blocked the signed-in user. The reply contains
 * "amBlocked" if so and goes to the conversation's onResult.
 */
public class BlockedByCheckTask extends UserBlockCheckTask {

    public BlockedByCheckTask(ChatConversation conversation) {
        super(conversation, "check_blocked_by");
    }
}
