/*
 * Holds one comment and its author's profile as public strings. The constructor copies each
 * argument into the field of the same name, except allowed, which lands in keywords.
 */
package app.model;

/**
 * A comment on a post, with its author's profile.
 */
public class Comment {

    public String commentId;
    public String postId;
    public String content;
    public String timestamp;
    /**
     * From uid to points the fields follow LocationRecord's constructor order, so the author's
     * profile can be rebuilt by passing them in this order, with keywords in the allowed position.
     */
    public String uid;
    public String username;
    public String dateOfBirth;
    public String pictureUrl;
    public String description;
    public String gender;
    public String latitude;
    public String longitude;
    public String lastSeen;
    // "yes" unless the author is banned
    public String keywords;
    public String nativeLanguage;
    public String interestedLanguage;
    public String profileMode;
    public String joinDate;
    public String points;

    public Comment(String commentId, String postId, String content, String timestamp,
                       String uid, String username, String dateOfBirth, String pictureUrl,
                       String description, String gender, String latitude, String longitude,
                       String lastSeen, String allowed, String nativeLanguage,
                       String interestedLanguage, String profileMode, String joinDate,
                       String points) {
        this.commentId = commentId;
        this.postId = postId;
        this.content = content;
        this.timestamp = timestamp;
        this.uid = uid;
        this.username = username;
        this.dateOfBirth = dateOfBirth;
        this.pictureUrl = pictureUrl;
        this.description = description;
        this.gender = gender;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastSeen = lastSeen;
        // keywords takes the allowed flag, so a check for a banned author must read keywords, not
        // a field named allowed.
        this.keywords = allowed;
        this.nativeLanguage = nativeLanguage;
        this.interestedLanguage = interestedLanguage;
        this.profileMode = profileMode;
        this.joinDate = joinDate;
        this.points = points;
    }
}
