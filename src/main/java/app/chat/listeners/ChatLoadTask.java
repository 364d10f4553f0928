/*
 * Gives ConversationRequestTask the chat-messages URL, built from the conversation's chatId and
 * the signed-in uid when the task runs.
 */
package app.chat.listeners;

import com.project.fiveminutesdate.NormalChat.ChatConversation;

/**
 * Fetches every message of the conversation's chat. The reply, {"success":1,"chat":[...]}, goes
 * to the conversation's onResult; nothing is delivered when the request fails.
 */
public class ChatLoadTask extends ConversationRequestTask {

    public ChatLoadTask(ChatConversation conversation) {
        // LOAD_CHAT only tags the debug log line written when the request throws.
        super(conversation, "LOAD_CHAT");
    }

    @Override
    public String url() {
        return "http://203.0.113.10/get_chat_messages.php?chat_id=" + conversation.chatId + "&uid=" + conversation.firebaseAuth.getUid();
    }
}
