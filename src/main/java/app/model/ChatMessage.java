/*
 * Carries one 1:1 message as public strings, with no behaviour.
 */
package app.model;

/**
 * One message of a 1:1 chat (table msg). The field names are the ones the screens use; the
 * constructor's parameter names say what each holds.
 */
public class ChatMessage {

    public String name;
    public String email;
    public String address;
    public String phone;
    public String city;
    public String notes;
    public String country;

    public ChatMessage(String messageId, String message, String seen, String senderUid,
                       String timestamp, String chatId, String attachment) {
        // name holds the message id, email the text, address the seen flag, phone the sender's
        // uid, city the timestamp, notes the chat id and country the attachment.
        this.name = messageId;
        this.email = message;
        this.address = seen;
        this.phone = senderUid;
        this.city = timestamp;
        this.notes = chatId;
        this.country = attachment;
    }
}
