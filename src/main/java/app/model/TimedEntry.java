/*
 * Bundles one new post for the publish_post request. The constructor copies each argument into the
 * same-named field, so image must already be Base64 text or empty.
 */
package app.model;

/**
 * A new post as it is sent to the server ("publish_post").
 */
public class TimedEntry {

    public String uid;
    public String content;
    // UTC "yyyy-MM-dd HH:mm:ss"
    public String timestamp;
    public String postId;
    // Base64 JPEG, "" for a text-only post
    public String image;

    public TimedEntry(String uid, String content, String timestamp, String postId, String image) {
        this.uid = uid;
        this.content = content;
        this.timestamp = timestamp;
        this.postId = postId;
        this.image = image;
    }
}
