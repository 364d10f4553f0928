/*
 * Receives push messages from Firebase Cloud Messaging and reacts according to the notification's
 * body text. A "sent you" body is a chat event: the message is written into the local chat
 * database, or the chat is wiped when the payload marks a deletion, then a broadcast and a
 * notification follow. Group, call and ringing bodies become broadcasts or are ignored, and any
 * other body becomes a notification. showNotification posts a system notification that opens the
 * splash screen and may vibrate. The category field is set per message and passed on to both the
 * broadcasts and the notification.
 */
package com.project.fiveminutesdate.Application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.SplashScreen.SplashScreen;

import app.core.DatabaseHelper;
import app.model.ChatHistoryEntry;
import app.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/* The class below extends the FirebaseMessagingService.class .
   It is mainly used to listen for new Notifications */
public class MyMessagingService extends FirebaseMessagingService {
    /**
     * Fetched again for each message; used to check that a user is signed in and to compare
     * category with that user's id.
     */
    public FirebaseAuth auth;
    /**
     * Looked up lazily on the Android O and later path; the older path looks up its own manager on
     * each call.
     */
    public NotificationManager notificationManager;
    /**
     * Id and visible name of the single channel created on Android O and later. Changing the id
     * creates a separate channel, and settings the user made on the old channel do not carry over.
     */
    public String channelId = "com.project.fived";
    public String channelName = "fived";
    /**
     * Reset to "" for every message, then overwritten from the data payload, so it is null when
     * the payload has no "category" key.
     */
    public String category;
    /**
     * A refreshed registration token is ignored here; nothing stores or uploads it.
     */
    @Override
    public void onNewToken(String s) {

    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        auth = FirebaseAuth.getInstance();
        category = "";
        String formatted_title = remoteMessage.getNotification().getTitle();
        String formatted_body = remoteMessage.getNotification().getBody();
        // Map.get returns null for a missing key rather than throwing, so category can end up null
        // at this point.
        try {
            category = remoteMessage.getData().get("category");
        } catch (Exception error) {
            error.printStackTrace();
        }
        // Bodies are tested in order and only the first matching branch runs. Some checks
        // lower-case the body and others compare it exactly.
        if (formatted_body != null) {
            // Any body containing "sent you", in any letter case, is treated as a chat event, and
            // its payload is read for the chat fields below.
            if (formatted_body.toLowerCase().contains("sent you")) {
                Map<String, String> data = remoteMessage.getData();
                // An empty data map skips the database work, but the broadcast and the
                // notification below still happen.
                if (data.size() > 0) {
                    try {
                        DatabaseHelper db = new DatabaseHelper(this);
                        String chat_id = data.get("chat_id");
                        String deletion = data.get("deletion");
                        // A "deletion" value of "n" stores the message; any other value removes
                        // the chat's messages, the chat itself and its history. A missing
                        // "deletion" key makes equals throw, which the catch below absorbs, so
                        // nothing is written.
                        if (deletion.equals("n")) {
                            String messageId = data.get("id");
                            String message = data.get("msg");
                            String my_id = data.get("uid");
                            String attachment = data.get("attachment");
                            String user_id = data.get("sender_uid");
                            String profil_picture = data.get("picture");
                            String user_name = data.get("name");
                            String user_db = data.get("dob");
                            String user_ls = data.get("last_seen");
                            String join_date = data.get("joindate");
                            String user_lat = data.get("latitude");
                            String user_lng = data.get("longitude");

                            // The stored timestamp is the device's time of receipt in UTC,
                            // formatted as year-month-day hour:minute:second with English digits.
                            // It is not a time taken from the payload.
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String current_date = formatter.format(new Date());

                            ChatMessage msg = new ChatMessage(messageId, message, "no", my_id, current_date,
                                               chat_id, attachment);
                            // A false result from insertMessage leads to updating the message with
                            // the same data instead of inserting it.
                            if (db.insertMessage(msg)) {
                                Log.d("INSERTED", "INSERTED");
                                db.updateChatLastMessage(msg);
                            } else {
                                db.updateMessage(msg);
                            }

                            // If the chat already exists, only its last message is refreshed.
                            // Otherwise a new chat entry is built from the sender fields in the
                            // payload, with the remaining fields set to fixed literal values.
                            if (db.chatExists(chat_id)) {
                                db.updateChatLastMessage(msg);
                            } else { // Create chat
                                ChatHistoryEntry chatClass = new ChatHistoryEntry(chat_id,
                                                                user_name, profil_picture, my_id, current_date, message, user_db,
                                                                "", "male", user_lat, user_lng, user_ls, "yes",
                                                                "", "", "public", join_date, "8", user_id, "no", "0");
                                db.insertChatHistory(chatClass);
                            }
                        } else {
                            db.clearChatMessages(chat_id);
                            db.deleteChat(chat_id);
                            db.deleteHistory(chat_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The broadcast carries no extras, so its receivers have to reload what they show
                // from the local database. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach packages in
                // the stopped state.
                Intent intent = new Intent();
                intent.setAction("com.project.fiveminutesdate.chat");
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
                // A notification is shown only while a user is signed in.
                if (auth.getCurrentUser() != null) {
                    showNotification(formatted_title, formatted_body, category);
                }
            } else if (formatted_body.toLowerCase().contains("read_messages")) {
            } else if (formatted_body.toLowerCase().equals("msg_on_group")) {
                // The body is lower-cased before the equality test, so "MSG_ON_GROUP" also
                // matches. No broadcast is sent when category equals the current user's id. When
                // no user is signed in, getUid returns null, the ids differ, and the broadcast is
                // sent.
                if (category != null) {
                    if (!category.equals(auth.getUid())) {
                        Intent intent = new Intent();
                        intent.setAction("com.project.fiveminutesdate.group");
                        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        sendBroadcast(intent);
                    }
                }
            } else if (formatted_body.equals("CALL_CANCELLED")) {
                // The three call bodies match only exactly, in upper case. Each sends the same
                // call broadcast with category as its "action" extra, so receivers tell the cases
                // apart by that extra, not by the body.
                Intent intent = new Intent();
                intent.setAction("com.project.fiveminutesdate.call");
                intent.putExtra("action", category);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
            } else if (formatted_body.equals("CALL_ACCEPTED")) {
                Intent intent = new Intent();
                intent.setAction("com.project.fiveminutesdate.call");
                intent.putExtra("action", category);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
            } else if (formatted_body.equals("RINGING_CANCELLED")) {
                // RINGING_CANCELLED must be tested before the contains("RINGING") check that
                // follows, which silently ignores every other body containing RINGING. In the
                // reverse order, this broadcast would never be sent.
                Intent intent = new Intent();
                intent.setAction("com.project.fiveminutesdate.call");
                intent.putExtra("action", category);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(intent);
            } else if (formatted_body.contains("RINGING")) {

            } else {
                // Any other body is shown as a notification when a user is signed in and dropped
                // otherwise.
                if (auth.getCurrentUser() == null) {
                    return;
                } else {
                    showNotification(formatted_title, formatted_body, category);
                }
            }
        }
    }
    /**
     * Builds and posts one notification that opens the splash screen with category as an extra. It
     * then vibrates for 600 ms if the "vibrate" preference is true, which is also its default.
     */
    public final void showNotification(String title, String message, String category) {
        Intent notificationIntent = new Intent(this, SplashScreen.class);
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task, discarding
        // any screens already open in the app's task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("category", category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not replace it, so calling this for each
            // notification does no harm. IMPORTANCE_MAX therefore applies only when the channel is
            // first created; after that, the user's own channel settings win.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MAX);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            // On a secure lock screen the notification is shown with its contents hidden.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(channel);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap delivers the category of the latest notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                                                .setContentTitle(title)
                                                .setContentText(message)
                                                .setCategory("msg")
                                                .setTicker(title)
                                                .setContentIntent(pendingIntent)
                                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logofinal))
                                                .setSmallIcon(R.drawable.logofinal)
                                                .setColor(Color.parseColor("#FF0E5A"))
                                                .setAutoCancel(true)
                                                .build();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The fixed id 999, also used on the older path, makes each new notification replace
            // the previous one, so at most one from this service is visible.
            notificationManager.notify(999, notification);
        } else {
            // Below Android O there are no channels, so sound, lights and priority are set on the
            // notification itself, and CLEAR_TOP is added to the launch flags.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, null);
            mBuilder.setSmallIcon(R.drawable.logofinal);
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            mBuilder.setContentText(message);
            // The light flashes blue, 500 ms on and 500 ms off.
            mBuilder.setLights(Color.BLUE, 500, 500);
            mBuilder.setContentTitle(title);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(title);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setSound(alarmSound);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(999, mBuilder.build());
            }
        }
        // Vibration errors, such as a missing vibrate permission, are printed and ignored; the
        // notification has already been posted by then.
        try {
            SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
            Boolean vibration_mode = prefs.getBoolean("vibrate", true);
            if (vibration_mode) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
