/*
 * The replacement of the app's own server at http://203.0.113.10 (its <name>.php endpoints), which
 * can't be had. Plain Java on the JDK's HTTP server, listening on 127.0.0.1 on a free port. The app
 * keeps its URLs as written and reaches this server through the JVM's HTTP proxy setting
 * (http.proxyHost/http.proxyPort, see testing.TestServer), so a request arrives with the absolute URL
 * and is routed on the last segment of its path. Every reply is made from what the Store holds and what
 * earlier requests stored in it; pictures sent as Base64 are kept and served under
 * http://203.0.113.10/uploads/<file name>. Replies are plain ASCII, as the real server's json_encode
 * writes them.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    public static final String HOST = "http://203.0.113.10/";

    // The user fields that the app's user lists read.
    private static final String[] PROFILE = {"uid", "name", "birthdate", "picture", "latitude", "longitude",
            "description", "gender", "last_seen", "allowed", "language", "interested_lang", "join_date"};
    // The fields of a post's comment and liker rows (no gender).
    private static final String[] POSTER = {"uid", "name", "birthdate", "picture", "latitude", "longitude",
            "description", "last_seen", "allowed", "language", "interested_lang", "join_date"};

    public final Store store = new Store();
    private final HttpServer http;

    /** Seeds the store and starts listening on 127.0.0.1 on a free port. */
    public AppServer() throws IOException {
        store.load();
        // Port 0 lets the system pick a free loopback port, read back by port(), where the real
        // server answers on the default HTTP port 80 of HOST.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "text/html; charset=UTF-8";
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/uploads/")) {
                String fileName = path.substring("/uploads/".length());
                body = store.image(fileName);
                type = URLConnection.guessContentTypeFromName(fileName);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                Map<String, String> params = new HashMap<>();
                readForm(exchange.getRequestURI().getRawQuery(), params);
                readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                String reply;
                synchronized (store) {
                    reply = answer(name, params);
                }
                body = reply == null ? null : escaped(reply).getBytes(StandardCharsets.US_ASCII);
            }
            if (body == null) {
                status = 404;
                body = ("Not Found: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply in plain ASCII, as PHP's json_encode writes it: every character past ASCII as a
     * \\uXXXX escape, an emoji as its surrogate pair (the app's tasks read replies as ISO-8859-1).
     */
    private static String escaped(String reply) {
        StringBuilder out = new StringBuilder(reply.length());
        for (char c : reply.toCharArray())
            out.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return out.toString();
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply to one request, or null for an unknown name. */
    private String answer(String name, Map<String, String> p) throws JSONException {
        String uid = p.get("uid");
        String other = p.get("receiver_uid");
        Map<String, String> user = store.row("users", "uid", uid);
        switch (name) {
            // Start and sign-in
            case "get_current_user1":
                return list("success", "users", rowsOf(user), "allowed", "points", "verified");
            case "get_current_user02":
                return list("success", "users", rowsOf(user), join(PROFILE, "mode", "points", "blocked_countries",
                        "gender_restr", "continent_restr", "verified", "age_restr", "img2", "img3"));
            case "register_user": {
                // The first profile setup; a new user starts with the app's own defaults (2 points, allowed,
                // no location yet, no restrictions).
                if (user == null)
                    user = store.insert("users", "uid", uid, "latitude", "0", "longitude", "0", "allowed", "yes",
                            "join_date", Store.now().substring(0, 10), "points", "2", "verified", null,
                            "continent", "", "country", "", "age_restr", "18-79", "gender_restr", "both",
                            "continent_restr", "all", "blocked_countries", "", "img2", "", "img3", "");
                for (String column : new String[]{"name", "birthdate", "picture", "description", "gender", "language",
                        "interested_lang", "mode"})
                    user.put(column, p.get(column));
                user.put("last_seen", Store.now());
                return "Successful";
            }
            case "update_location3":
                if (user != null)
                    for (String column : new String[]{"latitude", "longitude", "last_seen", "continent", "country",
                            "age_restr", "continent_restr", "gender_restr", "blocked_countries"})
                        user.put(column, p.get(column));
                return user == null ? "not_found" : "updated";
            case "get_user_restr1":
                return list("success", "info", rowsOf(user), "gender_restr", "continent_restr", "blocked_countries",
                        "age_restr", "verified", "img2", "img3");
            case "featured_users_query_new":
                return list("success", "users", users(newestFirst(store.table("featured")), "uid"), PROFILE);
            case "cancel_feature":
                store.delete("featured", "uid", uid);
                return "cancel_feature";

            // Visits, likes and matches: the lists show the other users, newest first
            case "add_user_visit_new": {
                Map<String, String> visit = store.row("visits", "sender_uid", p.get("sender_uid"), "receiver_uid", other);
                if (visit != null) {
                    visit.put("timestamp", Store.now());
                    return "VisitAlreadyExists";
                }
                store.insert("visits", "visit_id", p.get("visit_id"), "sender_uid", p.get("sender_uid"),
                        "receiver_uid", other, "seen", "no", "timestamp", Store.now());
                return "VisitAdded";
            }
            case "get_visits3":
                return list("success", "users", users(newestFirst(store.rows("visits", "receiver_uid", uid)), "sender_uid"), PROFILE);
            case "mark_visits_seen":
                return markSeen("visits", "receiver_uid", uid);
            case "set_like_button3": {
                String sender = p.get("sender_uid");
                if (store.row("likes", "sender_uid", sender, "receiver_uid", other) != null)
                    return "liked";
                store.insert("likes", "like_id", p.get("like_id"), "sender_uid", sender, "receiver_uid", other,
                        "seen", "no", "timestamp", Store.now());
                if (store.row("likes", "sender_uid", other, "receiver_uid", sender) == null)
                    return "likeAdded";
                store.insert("matches", "match_id", p.get("match_id1"), "uid", sender, "other_uid", other,
                        "seen", "no", "timestamp", Store.now());
                store.insert("matches", "match_id", p.get("match_id2"), "uid", other, "other_uid", sender,
                        "seen", "no", "timestamp", Store.now());
                return "MatchAdded";
            }
            case "get_profile_likes1":
                return list("success", "users", users(newestFirst(store.rows("likes", "receiver_uid", uid)), "sender_uid"), PROFILE);
            case "mark_likes_seen":
                return markSeen("likes", "receiver_uid", uid);
            case "get_profile_matches3":
                return list("succeed", "users", users(newestFirst(store.rows("matches", "uid", uid)), "other_uid"), PROFILE);
            case "mark_matches_seen":
                return markSeen("matches", "uid", uid);

            // Pictures and verification
            case "update_picture":
            case "update_secondary_picture": {
                if (user == null)
                    return "not_found";
                String url = store.upload(p.get("image_name"), p.get("encoded_string"));
                user.put(name.equals("update_picture") ? "picture" : p.get("img"), url);
                return "success#" + url;
            }
            case "delete_image":
                if (user == null)
                    return "not_found";
                user.put(p.get("img"), "");
                return "deleted";
            case "upload_verification_img":
                if (user == null)
                    return "not_found";
                store.delete("verifications", "uid", uid);
                store.insert("verifications", "uid", uid, "verification_img", store.upload(p.get("image_name"), p.get("encoded_string")));
                user.put("verified", "p");
                return "success";
            case "get_users_to_verify": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> verification : store.table("verifications"))
                    rows.add(merge(store.row("users", "uid", verification.get("uid")), verification));
                return list("success", "users", rows, "uid", "verification_img", "picture", "name", "gender",
                        "birthdate", "latitude", "longitude");
            }
            case "approve_user":
            case "reject_user":
            case "ban_user": {
                Map<String, String> target = store.row("users", "uid", other);
                if (target == null)
                    return "not_found";
                store.delete("verifications", "uid", other);
                if (name.equals("ban_user")) {
                    target.put("allowed", "no");
                    return "user_banned";
                }
                target.put("verified", name.equals("approve_user") ? "y" : "n");
                return name.equals("approve_user") ? "user_approved" : "user_rejected";
            }

            // One-to-one chats
            case "check_chat": {
                List<Map<String, String>> ids = new ArrayList<>();
                for (Map<String, String> chat : store.table("chats"))
                    if (chat.get("uid1").equals(uid) && chat.get("uid2").equals(other)
                            || chat.get("uid1").equals(other) && chat.get("uid2").equals(uid))
                        ids.add(chat);
                if (!ids.isEmpty())
                    return list("chat_id", "id", ids, "chat_id");
                store.insert("chats", "chat_id", p.get("chat_id"), "uid1", uid, "uid2", other);
                return "created";
            }
            case "delete_chat":
                store.delete("messages", "chat_id", p.get("chat_id"));
                return store.delete("chats", "chat_id", p.get("chat_id")) ? "deleted" : "not_found";
            case "chat_history01":
                return list("success", "users", chatHistory(uid), "uid", "uid_sender", "seen", "message_content",
                        "chat_id", "birthdate", "name", "picture", "latitude", "longitude", "timestamp", "description",
                        "last_seen", "language", "interested_lang", "join_date", "count_unread");
            case "account_total": {
                int unread = 0;
                for (Map<String, String> chat : chatHistory(uid))
                    unread += Integer.parseInt(chat.get("count_unread"));
                JSONArray activity = new JSONArray().put(new JSONObject().put("total", "" + unread));
                return new JSONObject().put("counter", 1).put("activity", activity).toString();
            }
            case "block_user":
                if (store.row("blocks", "uid", uid, "blocked_uid", other) == null)
                    store.insert("blocks", "uid", uid, "blocked_uid", other);
                return "userHasBeenBlocked";
            case "unblock_user":
                store.delete("blocks", "uid", uid, "blocked_uid", other);
                return "userUnblocked";
            // A conversation's messages (chat area): only the chat's two users reach them
            case "get_chat_messages":
            case "mark_chat_read":
            case "send_message": {
                Map<String, String> chat = store.row("chats", "chat_id", p.get("chat_id"));
                if (chat == null || !uid.equals(chat.get("uid1")) && !uid.equals(chat.get("uid2")))
                    return name.equals("send_message") ? "not_sent" : "not_found";
                if (name.equals("get_chat_messages")) {
                    List<Map<String, String>> messages = store.rows("messages", "chat_id", p.get("chat_id"));
                    messages.sort(Comparator.comparing(message -> message.get("timestamp")));
                    return list("success", "chat", messages, "uid", "message_content", "message_id", "timestamp", "seen", "attachment");
                }
                if (name.equals("mark_chat_read")) {
                    for (Map<String, String> message : store.rows("messages", "chat_id", p.get("chat_id")))
                        if (!uid.equals(message.get("uid")))
                            message.put("seen", "yes");
                    return "updated";
                }
                // Nothing goes through a block, whichever of the two set it.
                if (store.row("blocks", "uid", uid, "blocked_uid", other) != null
                        || store.row("blocks", "uid", other, "blocked_uid", uid) != null)
                    return "not_sent";
                String attachment = p.get("attachment");
                store.insert("messages", "message_id", p.get("message_id"), "chat_id", p.get("chat_id"), "uid", uid,
                        "message_content", p.get("message_content"), "timestamp", p.get("timestamp"), "seen", p.get("seen"),
                        "attachment", attachment.isEmpty() ? "" : store.upload(p.get("message_id") + ".jpg", attachment));
                return attachment.isEmpty() ? "sent" : "attachment_sent";
            }
            case "check_user_blocked":
                return store.row("blocks", "uid", uid, "blocked_uid", other) != null ? "userIsBlocked" : "notBlocked";
            case "check_blocked_by":
                return store.row("blocks", "uid", other, "blocked_uid", uid) != null ? "amBlocked" : "notBlocked";

            // Group chats
            case "create_group_chat": {
                if (user == null)
                    return "Error:User";
                if (store.row("groups", "uid", uid) != null)
                    return "Error:Creation";
                String groupId = p.get("group_id");
                String image = p.get("image");
                store.insert("groups", "group_id", groupId, "uid", uid, "name", p.get("name"),
                        "description", p.get("description"), "timestamp", p.get("timestamp"),
                        "picture", image.isEmpty() ? "" : store.upload(groupId + ".jpg", image),
                        "age_restr", p.get("age_restr"), "gender_restr", p.get("gender_restr"),
                        "continent_restr", p.get("continent_restr"));
                // The app takes the same 6 points off its own copy.
                user.put("points", "" + (Integer.parseInt(user.get("points")) - 6));
                return "GroupCreated";
            }
            case "delete_group":
                store.delete("group_messages", "group_id", p.get("group_id"));
                return store.delete("groups", "group_id", p.get("group_id"), "uid", uid) ? "deleted" : "not_found";
            // The group list, newest first: a user sees the groups whose limits let them in (age range
            // "lo - hi" or "lo-hi", gender, continents; "all"/"both" for none) and their own.
            case "get_group_chats": {
                List<Map<String, String>> groups = new ArrayList<>();
                for (Map<String, String> group : newestFirst(store.table("groups"))) {
                    boolean mayJoin = uid != null && uid.equals(group.get("uid"));
                    if (user != null && !mayJoin) {
                        String[] ages = group.get("age_restr").split("-");
                        int age = java.time.Period.between(java.time.LocalDate.parse(user.get("birthdate")), java.time.LocalDate.now()).getYears();
                        String gender = group.get("gender_restr"), continents = group.get("continent_restr");
                        mayJoin = age >= Integer.parseInt(ages[0].trim()) && age <= Integer.parseInt(ages[1].trim())
                                && (gender.equals("all") || gender.equals("both") || gender.equals(user.get("gender")))
                                && (continents.equals("all") || continents.contains(user.get("continent")));
                    }
                    if (mayJoin)
                        groups.add(group);
                }
                return list("success", "groups", groups, "group_id", "uid", "name", "description", "timestamp", "picture",
                        "age_restr", "gender_restr", "continent_restr");
            }
            // A group's messages, oldest first, each with its sender's profile
            case "get_group_messages": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> message : store.rows("group_messages", "group_id", p.get("group_id")))
                    rows.add(merge(store.row("users", "uid", message.get("uid")), message));
                rows.sort(Comparator.comparing(row -> row.get("time")));
                return list("success", "chat", rows, join(PROFILE, "message_id", "message_content", "time", "group_id"));
            }
            case "send_group_message":
                if (user == null || store.row("groups", "group_id", p.get("group_id")) == null)
                    return "not_sent";
                store.insert("group_messages", "message_id", p.get("message_id"), "group_id", p.get("group_id"), "uid", uid,
                        "message_content", p.get("message_content"), "time", p.get("time"));
                return "sent";

            // Public posts
            case "publish_post": {
                String timestamp = p.get("timestamp");
                // One post per user and day
                for (Map<String, String> post : store.rows("posts", "uid", uid))
                    if (post.get("timestamp").regionMatches(0, timestamp, 0, 10))
                        return "Error:PublishPost";
                String image = p.get("image");
                store.insert("posts", "post_id", p.get("post_id"), "uid", uid, "post_content", p.get("post_content"),
                        "timestamp", timestamp, "picture", image.isEmpty() ? "" : store.upload(p.get("post_id") + ".jpg", image),
                        "confirmed", "no");
                return "Published";
            }
            case "confirm_post": {
                Map<String, String> post = store.row("posts", "post_id", p.get("post_id"));
                if (post == null)
                    return "Post not found";
                post.put("confirmed", "yes");
                return "confirmed";
            }
            case "delete_post2":
                store.delete("comments", "post_id", p.get("post_id"));
                store.delete("post_likes", "post_id", p.get("post_id"));
                return store.delete("posts", "post_id", p.get("post_id")) ? "deleted" : "Post not found";
            case "submit_comment":
                if (store.row("posts", "post_id", p.get("post_id")) == null)
                    return "Post not found";
                store.insert("comments", "comment_id", p.get("comment_id"), "post_id", p.get("post_id"), "uid", uid,
                        "comment_content", p.get("comment_content"), "timestamp", p.get("timestamp"));
                return "Commented";
            case "get_comments1": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> comment : store.rows("comments", "post_id", p.get("post_id")))
                    rows.add(merge(store.row("users", "uid", comment.get("uid")), comment));
                rows.sort(Comparator.comparing(row -> row.get("timestamp")));
                return list("success", "comments", rows, join(POSTER, "comment_id", "post_id", "comment_content", "timestamp"));
            }
            case "insert_post_like":
                if (store.row("posts", "post_id", p.get("post_id")) == null)
                    return "Post not found";
                if (store.row("post_likes", "post_id", p.get("post_id"), "uid", uid) != null)
                    return "Already liked";
                store.insert("post_likes", "like_id", p.get("like_id"), "post_id", p.get("post_id"), "uid", uid);
                return "Liked";
            case "get_likers1":
                return list("success", "likers", users(store.rows("post_likes", "post_id", p.get("post_id")), "uid"), POSTER);
            case "get_posts1": {
                // The feed, newest first; reading it marks the feed seen for the user
                if (user != null)
                    user.put("feed_seen", Store.now());
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> post : newestFirst(store.table("posts"))) {
                    Map<String, String> poster = store.row("users", "uid", post.get("uid"));
                    Map<String, String> row = merge(poster, post);
                    row.put("picture", poster == null ? "" : poster.get("picture"));
                    row.put("post_image", post.get("picture"));
                    row.put("confirmed", "yes".equals(post.get("confirmed")) ? "y" : "n");
                    row.put("likes", "" + store.rows("post_likes", "post_id", post.get("post_id")).size());
                    row.put("comments", "" + store.rows("comments", "post_id", post.get("post_id")).size());
                    rows.add(row);
                }
                return list("success", "posts", rows, join(PROFILE, "mode", "points", "verified", "confirmed",
                        "post_content", "post_image", "timestamp", "likes", "comments", "post_id"));
            }
            case "feed_total": {
                // The feed badge: posts by others since the user last read the feed
                String seen = user == null ? null : user.get("feed_seen");
                int unseen = 0;
                for (Map<String, String> post : store.table("posts"))
                    if (!post.get("uid").equals(uid) && (seen == null || post.get("timestamp").compareTo(seen) > 0))
                        unseen++;
                JSONArray feed = new JSONArray().put(new JSONObject().put("t1", "" + unseen));
                return new JSONObject().put("success", 1).put("feed", feed).toString();
            }

            // Main page and explore
            case "insert_featured_user": {
                // Featuring costs 12 points, once at a time
                if (user == null || store.row("featured", "uid", uid) != null)
                    return "Already Featured";
                store.insert("featured", "id", p.get("id"), "uid", uid, "timestamp", Store.now());
                user.put("points", "" + (Integer.parseInt(user.get("points")) - 12));
                return "Insert Successful";
            }
            case "users_query_new":
                return list("success", "users", explore(user, p), PROFILE);
            default:
                return null;
        }
    }

    /**
     * The explore list: the other allowed users that the filters let through, around the location
     * sent. Distance 1000 (the filter's top) is no limit; an empty looking_for is the opposite of the
     * user's gender; verified "yes" keeps the verified profiles only.
     */
    private List<Map<String, String>> explore(Map<String, String> user, Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        if (user == null)
            return found;
        String lookingFor = p.get("looking_for");
        if (lookingFor.isEmpty())
            lookingFor = "male".equals(user.get("gender")) ? "female" : "female".equals(user.get("gender")) ? "male" : "";
        int distance = Integer.parseInt(p.get("distance"));
        double unitKm = "miles".equals(p.get("distance_param")) ? 1.609344 : 1;
        double latitude = Double.parseDouble(p.get("latitude"));
        double longitude = Double.parseDouble(p.get("longitude"));
        for (Map<String, String> other : store.table("users")) {
            int age = java.time.Period.between(java.time.LocalDate.parse(other.get("birthdate")), java.time.LocalDate.now()).getYears();
            boolean fits = !other.get("uid").equals(user.get("uid")) && "yes".equals(other.get("allowed"))
                    && (lookingFor.isEmpty() || lookingFor.equals(other.get("gender")))
                    && age >= Integer.parseInt(p.get("age_min")) && age <= Integer.parseInt(p.get("age_max"))
                    && (distance >= 1000 || kilometres(latitude, longitude, other) <= distance * unitKm)
                    && ("all".equals(p.get("language")) || p.get("language").equals(other.get("language")))
                    && ("all".equals(p.get("country")) || p.get("country").equals(other.get("country")))
                    && (!"yes".equals(p.get("verified")) || "y".equals(other.get("verified")));
            if (fits)
                found.add(other);
        }
        found.sort(Comparator.comparing((Map<String, String> row) -> row.get(p.get("order_by"))).reversed());
        return found;
    }

    /** Great-circle distance from a point to a user's stored location. */
    private static double kilometres(double latitude, double longitude, Map<String, String> other) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(Double.parseDouble(other.get("latitude")));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(other.get("longitude")) - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The user's chats that hold messages, newest first: the other user's fields with the chat's id,
     * its last message and the count of messages the user has not seen.
     */
    private List<Map<String, String>> chatHistory(String uid) {
        List<Map<String, String>> history = new ArrayList<>();
        for (Map<String, String> chat : store.table("chats")) {
            String other = uid.equals(chat.get("uid1")) ? chat.get("uid2") : uid.equals(chat.get("uid2")) ? chat.get("uid1") : null;
            List<Map<String, String>> messages = store.rows("messages", "chat_id", chat.get("chat_id"));
            if (other == null || messages.isEmpty())
                continue;
            messages.sort(Comparator.comparing(message -> message.get("timestamp")));
            Map<String, String> last = messages.get(messages.size() - 1);
            int unread = 0;
            for (Map<String, String> message : messages)
                if (!uid.equals(message.get("uid")) && message.get("seen").equals("no"))
                    unread++;
            Map<String, String> row = merge(store.row("users", "uid", other), chat);
            row.put("uid_sender", last.get("uid"));
            row.put("seen", last.get("seen"));
            row.put("message_content", last.get("message_content"));
            row.put("timestamp", last.get("timestamp"));
            row.put("count_unread", "" + unread);
            history.add(row);
        }
        history.sort(Comparator.comparing((Map<String, String> row) -> row.get("timestamp")).reversed());
        return history;
    }

    private String markSeen(String table, String column, String uid) {
        for (Map<String, String> row : store.rows(table, column, uid))
            row.put("seen", "yes");
        return "updated";
    }

    /** The users named in a column of the rows, in the rows' order. */
    private List<Map<String, String>> users(List<Map<String, String>> rows, String uidColumn) {
        List<Map<String, String>> users = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> user = store.row("users", "uid", row.get(uidColumn));
            if (user != null)
                users.add(user);
        }
        return users;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, String> row) -> row.get("timestamp")).reversed());
        return sorted;
    }

    private static List<Map<String, String>> rowsOf(Map<String, String> row) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (row != null)
            rows.add(row);
        return rows;
    }

    /** A row holding the user's columns overlaid with the other row's (an empty user if none). */
    private static Map<String, String> merge(Map<String, String> user, Map<String, String> row) {
        Map<String, String> merged = new LinkedHashMap<>();
        if (user != null)
            merged.putAll(user);
        merged.putAll(row);
        return merged;
    }

    private static String[] join(String[] first, String... more) {
        String[] all = new String[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /**
     * {"<flag>":1,"<listName>":[{key: value, ...}, ...]} with the given keys of each row (JSON null
     * where the row holds none); the flag is 0 when there are no rows.
     */
    private static String list(String flag, String listName, List<Map<String, String>> rows, String... keys)
            throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            JSONObject object = new JSONObject();
            for (String key : keys)
                object.put(key, row.get(key) == null ? JSONObject.NULL : row.get(key));
            array.put(object);
        }
        return new JSONObject().put(flag, rows.isEmpty() ? 0 : 1).put(listName, array).toString();
    }
}
