/*
 * Bundles the fields of one new comment for the submit_comment request. The constructor copies
 * each argument into the same-named field and checks nothing, so the caller must supply commentId
 * and postId.
 */
package app.model;

/**
 * A new comment as it is sent to the server ("submit_comment").
 */
public class NewComment {

    public String username;
    public String pictureUrl;
    public String content;
    // UTC "yyyy-MM-dd HH:mm:ss"
    public String timestamp;
    public String uid;
    public String commentId;
    public String postId;

    public NewComment(String username, String pictureUrl, String content, String timestamp,
                         String uid, String commentId, String postId) {
        this.username = username;
        this.pictureUrl = pictureUrl;
        this.content = content;
        this.timestamp = timestamp;
        this.uid = uid;
        this.commentId = commentId;
        this.postId = postId;
    }
}
