/*
 * Holds one chat-history row as plain public strings. The constructor copies its twenty-one
 * arguments into fields whose names differ from what they hold, so code reading an entry must go
 * by the constructor's mapping, not by the field name.
 */
package app.model;

/**
 * One row of the chat history (table CHATHISTORY): the other user of a 1:1 chat with that user's
 * profile, and the chat's last message. The field names are the ones the screens use; the
 * constructor's parameter names say what each holds.
 */
public class ChatHistoryEntry {

    public String chatId;
    public String description;
    public String subtitle;
    public String location;
    public String startDate;
    public String endDate;
    public String category;
    public String country;
    public String imageUrl;
    public String address;
    public String city;
    public String website;
    public String state;
    public String zipCode;
    public String latitude;
    public String phone;
    public String longitude;
    public String notes;
    public String status;
    public String owner;
    public String createdAt;

    public ChatHistoryEntry(String chatId, String username, String pictureUrl, String uid,
                        String timestamp, String lastMessage, String dateOfBirth,
                        String description, String gender, String latitude, String longitude,
                        String lastSeen, String allowed, String nativeLanguage,
                        String interestedLanguage, String profileMode, String joinDate,
                        String points, String senderUid, String seen, String unreadCount) {
        this.chatId = chatId;
        // From here on each field takes an argument of a different name: description is the
        // username, subtitle the picture URL, location the uid, startDate the timestamp and
        // endDate the last message.
        this.description = username;
        this.subtitle = pictureUrl;
        this.location = uid;
        this.startDate = timestamp;
        this.endDate = lastMessage;
        this.category = dateOfBirth;
        this.country = description;
        this.imageUrl = gender;
        this.address = latitude;
        this.city = longitude;
        this.website = lastSeen;
        this.state = allowed;
        this.zipCode = nativeLanguage;
        // latitude and longitude do not hold coordinates here: they get the interested language
        // and the join date, while the real coordinates go to address and city.
        this.latitude = interestedLanguage;
        this.phone = profileMode;
        this.longitude = joinDate;
        this.notes = points;
        this.status = senderUid;
        this.owner = seen;
        this.createdAt = unreadCount;
    }
}
