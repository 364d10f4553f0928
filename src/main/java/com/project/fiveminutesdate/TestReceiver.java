package com.project.fiveminutesdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.model.ChatHistoryEntry;
import app.model.ChatMessage;
import app.core.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts only on broadcasts whose "category" extra is "msg"; a missing or different category does
 * nothing.
 */
public class TestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("category");
        if (title != null) {
            if (title.equals("msg")) {
                try{
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                String chatFrom = intent.getStringExtra("chat_id");
                String deleted = intent.getStringExtra("deletion");
                // A missing "deletion" extra throws here, and the catch below drops the message.
                // "n" stores the message; any other value removes the chat by chat_id.
                if (deleted.equals("n")) {
                    String messageId = intent.getStringExtra("id");
                    String messageText = intent.getStringExtra("msg");
                    String senderUid = intent.getStringExtra("uid");
                    String attachment = intent.getStringExtra("attachment");
                    String nickName = intent.getStringExtra("sender_uid");
                    String userPicture=intent.getStringExtra("picture");
                    String userName=intent.getStringExtra("name");
                    String userDate=intent.getStringExtra("dob");
                    String prevSeen=intent.getStringExtra("last_seen");
                    String userJoinDate=intent.getStringExtra("joindate");
                    String userLat=intent.getStringExtra("latitude");
                    String userLng=intent.getStringExtra("longitude");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The stored timestamp is the receive time in UTC, not the time the sender
                    // sent the message.
                    String sendTimeStamp = timeFormat.format(new Date());
                    ChatMessage message = new ChatMessage(messageId, messageText, "no", senderUid, sendTimeStamp, chatFrom, attachment);
                    if (databaseHelper.insertMessage(message)) {
                        Log.d("INSERTED","INSERTED");
                        databaseHelper.updateChatLastMessage(message);
                    } else {
                        databaseHelper.updateMessage(message);
                    }
                    if (databaseHelper.chatExists(chatFrom)) {
                        databaseHelper.updateChatLastMessage(message);
                    } else {
                        // New chat entries get fixed values such as gender "male", profile mode
                        // "public" and points "8", whatever the sender's profile holds.
                        databaseHelper.insertChatHistory(new ChatHistoryEntry(chatFrom, userName, userPicture, senderUid, sendTimeStamp, messageText, userDate, "", "male", userLat, userLng,prevSeen,"yes", "", "", "public", userJoinDate, "" + 8, nickName, "no", "" + 0));
                    }
                }
                else
                {
                    databaseHelper.clearChatMessages(chatFrom);
                    databaseHelper.deleteChat(chatFrom);
                    databaseHelper.deleteHistory(chatFrom);
                }
            }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }

    }

    }
}
