/*
 * A background POST for one-shot server actions. The chosen constructor fixes which record, if
 * any, fills the form, and execute supplies the action name. doInBackground builds and sends the
 * form and reads the reply, and onPostExecute hands it back through listener. The caller must set
 * listener before execute, since onPostExecute calls it without a check. Strings given to the
 * varargs constructor are matched by position to the field names valueNames lists for the action.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import app.model.NewComment;
import app.model.ExtendedInfo;
import app.model.LocationRecord;
import app.model.TimedEntry;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one server action: execute("<action>") POSTs the action's form fields to
 * http://203.0.113.10/&lt;action&gt;.php and hands the reply text to listener.onResult on the main
 * thread, or "error" when the request fails or the server answers with another status than 200.
 * Every request carries "uid", the user who acts: the record's own uid for a group, post or
 * comment, else the signed-in user.
 */
public class ServerRequestTask extends AsyncTask<String, Void, String> {

    public StringCallback listener;

    /**
     * Positional string arguments. The record constructors chain to this(context) with no strings,
     * so for them this array is empty.
     */
    private final String[] values;
    private LocationRecord user;
    private ExtendedInfo group;
    private TimedEntry post;
    private NewComment comment;

    // The context only stands for the screen that asks: the reply goes to listener.
    public ServerRequestTask(Context context, String... values) {
        this.values = values;
    }

    // block_user and unblock_user: the other user of the chat
    public ServerRequestTask(Context context, LocationRecord user) {
        // block_user and unblock_user have no value names, so the empty values array is never
        // indexed.
        this(context);
        this.user = user;
    }

    // create_group_chat
    public ServerRequestTask(Context context, ExtendedInfo group) {
        this(context);
        this.group = group;
    }

    // publish_post
    public ServerRequestTask(Context context, TimedEntry post) {
        this(context);
        this.post = post;
    }

    // submit_comment
    public ServerRequestTask(Context context, NewComment comment) {
        this(context);
        this.comment = comment;
    }

    /**
     * Form field names of the string values the action is built with, in constructor order.
     */
    private static String[] valueNames(String action) {
        // This lookup is used only on the signed-in-user path. For example, check_chat with values
        // {"c1", "u2"} sends chat_id=c1 and receiver_uid=u2 after uid.
        switch (action) {
            case "check_chat":
                return new String[]{"chat_id", "receiver_uid"};
            case "delete_chat":
                return new String[]{"chat_id"};
            case "delete_group":
                return new String[]{"group_id"};
            case "approve_user":
            case "reject_user":
            case "ban_user":
                return new String[]{"receiver_uid"};
            case "update_picture":
                return new String[]{"encoded_string", "image_name"};
            case "update_secondary_picture":
                return new String[]{"encoded_string", "image_name", "img"};
            case "delete_image":
                return new String[]{"img"};
            // An unlisted action sends uid alone, plus receiver_uid when a user record was given.
            default:
                return new String[0];
        }
    }

    /**
     * Fields come from the first non-null record among group, post and comment, checked in that
     * order. Only when none is set are the signed-in uid and the positional values used.
     * LinkedHashMap keeps the order of insertion, so the body lists the fields in the order they
     * were put.
     */
    private Map<String, String> formFields(String action) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (group != null) {
            fields.put("uid", group.creatorId);
            fields.put("name", group.name);
            fields.put("description", group.description);
            fields.put("timestamp", group.timestamp);
            fields.put("group_id", group.groupId);
            fields.put("image", group.imageUrl);
            fields.put("age_restr", group.ageRange);
            fields.put("gender_restr", group.genderLimit);
            fields.put("continent_restr", group.continentLimit);
        } else if (post != null) {
            fields.put("uid", post.uid);
            fields.put("post_content", post.content);
            fields.put("timestamp", post.timestamp);
            fields.put("post_id", post.postId);
            fields.put("image", post.image);
        } else if (comment != null) {
            fields.put("uid", comment.uid);
            fields.put("name", comment.username);
            fields.put("picture", comment.pictureUrl);
            fields.put("comment_content", comment.content);
            fields.put("timestamp", comment.timestamp);
            fields.put("comment_id", comment.commentId);
            fields.put("post_id", comment.postId);
        } else {
            fields.put("uid", FirebaseAuth.getInstance().getUid());
            if (user != null) {
                fields.put("receiver_uid", user.uid);
            }
            String[] names = valueNames(action);
            for (int i = 0; i < names.length; i++) {
                // values must hold at least as many strings as names, in the same order.
                fields.put(names[i], values[i]);
            }
        }
        return fields;
    }

    @Override
    protected String doInBackground(String... actions) {
        // Only the first execute argument is used. It serves both as the valueNames key and as the
        // script name in the URL.
        String action = actions[0];
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : formFields(action).entrySet()) {
                // A separator goes before every pair but the first, so the body has no leading or
                // trailing &.
                if (body.length() > 0) {
                    body.append('&');
                }
                // URLEncoder turns spaces into + and escapes & and =, so a value can never split a
                // field. A null value makes encode throw, and the catch turns that into "error".
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            byte[] postData = body.toString().getBytes(StandardCharsets.UTF_8);

            URL url = new URL("http://203.0.113.10/" + action + ".php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", "Mozilla");
            // Content-Length is the byte count of the body, which was encoded before the
            // connection was opened.
            connection.setRequestProperty("Content-Length", "" + postData.length);

            OutputStream output = connection.getOutputStream();
            output.write(postData);
            output.close();

            // Any status other than 200, including other 2xx codes, skips reading and falls
            // through to "error".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                // ISO-8859-1 maps every byte to one char, so decoding never fails, whatever bytes
                // the server sends.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.ISO_8859_1));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so a reply of the two lines "a" and "b" becomes
                // "ab".
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                return result.toString();
            }
        } catch (Exception e) {
            // Any failure, from encoding to I/O, is only printed, and the method then returns
            // "error".
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "error";
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the main thread, so the callback can touch views.
        listener.onResult(result);
    }
}
