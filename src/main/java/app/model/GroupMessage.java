/*
 * Holds one group message with its sender's profile as public strings. The constructor copies the
 * first five arguments and gender into fields of matching meaning, and moves the rest of the
 * profile into fields named for other things.
 */
package app.model;

/**
 * One message of a group chat (table CHATGROUP), with the sender's profile. The field names are
 * the ones the screens use; the constructor's parameter names say what each holds.
 */
public class GroupMessage {

    public String messageId;
    public String message;
    public String groupId;
    public String userId;
    public String timestamp;
    public String profilePicture;
    public String bio;
    public String avatarUrl;
    public String school;
    public String joinedDate;
    public String lastSeen;
    public String website;
    public String occupation;
    public String hobbies;
    public String relationship;
    public String language;
    public String gender;

    public GroupMessage(String messageId, String message, String groupId, String senderUid,
                       String timestamp, String pictureUrl, String username, String dateOfBirth,
                       String description, String latitude, String longitude, String lastSeen,
                       String allowed, String nativeLanguage, String interestedLanguage,
                       String joinDate, String gender) {
        this.messageId = messageId;
        this.message = message;
        this.groupId = groupId;
        this.userId = senderUid;
        this.timestamp = timestamp;
        this.profilePicture = pictureUrl;
        // Profile fields by what they hold: bio is the username, avatarUrl the birth date, school
        // the description, joinedDate the latitude, lastSeen the longitude, website the last-seen
        // time, occupation the allowed flag, hobbies and relationship the native and interested
        // languages, language the join date.
        this.bio = username;
        this.avatarUrl = dateOfBirth;
        this.school = description;
        this.joinedDate = latitude;
        this.lastSeen = longitude;
        this.website = lastSeen;
        this.occupation = allowed;
        this.hobbies = nativeLanguage;
        this.relationship = interestedLanguage;
        this.language = joinDate;
        this.gender = gender;
    }
}
