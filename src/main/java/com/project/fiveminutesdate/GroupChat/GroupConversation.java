/*
 * Shows one group's chat thread and keeps it in step with a local SQLite table and the server. The
 * group comes from the "group" intent extra. The visible list is always rebuilt from the CHATGROUP
 * rows for its groupId: onStart loads those rows and then starts FetchChatTask, and JSON replies
 * reaching onResult are written to the database before the list is reloaded from it. While
 * visible, the activity listens for a local refresh broadcast and is subscribed to the group's FCM
 * topic; onStop undoes both. A "sent" reply clears the input, posts a push to the topic and stores
 * selectedMessage locally.
 */
package com.project.fiveminutesdate.GroupChat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.adapter.GroupMessageAdapter;
import app.core.DatabaseHelper;
import app.core.StringCallback;
import app.groupchat.GroupVideoCallClickListener;
import app.groupchat.ConversationDismissListener;
import app.core.AuthorizedJsonRequest;
import app.groupchat.FetchChatTask;
import app.groupchat.ImageFallbackCallback;
import app.core.JsonResponseListener;
import app.groupchat.ReportGroupListener;
import app.groupchat.SendMessageListener;
import app.groupchat.ShowUserImageListener;
import app.core.ErrorResponseListener;
import app.groupchat.VideoLinkClickListener;
import app.model.ExtendedInfo;
import app.model.GroupMessage;
import app.transition.TransitionHelper;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupConversation extends AppCompatActivity implements StringCallback {

    public LinearLayout rootLayout;
    public EmojiconEditText messageEdit;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the same list.
     */
    public List<GroupMessage> messages;
    public RecyclerView messagesList;
    public Button submitButton;
    public ImageView emojiButton;
    public FirebaseAuth firebaseAuth;
    public GroupMessageAdapter adapter;
    public EmojIconActions emojiPopup;
    public ExtendedInfo group;
    public RequestQueue requestQueue;
    /**
     * FCM HTTP send endpoint, used for the topic push after a message is sent.
     */
    public String fcmUrl = "https://fcm.googleapis.com/fcm/send";
    /**
     * Message to store locally when the "sent" reply arrives; onResult reads its userId.
     */
    public GroupMessage selectedMessage;
    public DatabaseHelper chatDatabase;
    public boolean autoScroll = true, isActive;
    public SharedPreferences preferences;
    public Dialog tipDialog;
    public BroadcastReceiver refreshReceiver;
    public TextView videoCallButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_conversation);

        // The rest of the activity reads group without null checks, so it must be started with a
        // "group" extra holding an ExtendedInfo.
        if (getIntent().hasExtra("group")) {

            group = (ExtendedInfo) getIntent().getSerializableExtra("group");
        }


        chatDatabase = new DatabaseHelper(this);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        firebaseAuth = FirebaseAuth.getInstance();
        rootLayout = findViewById(R.id.root_view);
        messageEdit = findViewById(R.id.gmsgText);
        messages = new ArrayList<>();
        messagesList = findViewById(R.id.gchat_messages);
        submitButton = findViewById(R.id.submit_gchat);
        emojiButton = findViewById(R.id.emoji_gbutton);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short thread against the bottom, next to the input.
        manager.setStackFromEnd(true);

        messagesList.setLayoutManager(manager);
        adapter = new GroupMessageAdapter(this, messages);
        messagesList.setAdapter(adapter);
        requestQueue = Volley.newRequestQueue(this);

        Toolbar toolbar = findViewById(R.id.gtoolbar);
        setSupportActionBar(toolbar);


        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);

            CircleImageView imageViewCustom = toolbar.findViewById(R.id.group_image_chat);
            TextView titleTextView = toolbar.findViewById(R.id.group_chat_name);
            TextView reportButton = toolbar.findViewById(R.id.report_group);
            videoCallButton = toolbar.findViewById(R.id.gvideo_call);

            reportButton.setOnClickListener(new ReportGroupListener(GroupConversation.this));


            TextView subtitleTextView = toolbar.findViewById(R.id.group_desc);

            // description fills the subtitle, imageUrl is the image URL, and name is the title.
            subtitleTextView.setText(group.description);
            String ImageURL = group.imageUrl;

            // An empty URL skips loading, and the view keeps what the layout sets.
            if (!ImageURL.equals("")) {
                RequestCreator request = Picasso.get().load(ImageURL);
                request = request.placeholder(R.drawable.imagepublish);

                // Cache only: this load never uses the network. The callback receives the URL and
                // the view for its success and error handling.
                request.networkPolicy(NetworkPolicy.OFFLINE);

                request.into(imageViewCustom, new ImageFallbackCallback(this, ImageURL, imageViewCustom));
            }

            String title = group.name;

            titleTextView.setText(title);

            imageViewCustom.setOnClickListener(new ShowUserImageListener(this));
            videoCallButton.setOnClickListener(new GroupVideoCallClickListener(this));

            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        submitButton.setOnClickListener(new SendMessageListener(this));

        emojiPopup = new EmojIconActions(this, rootLayout, messageEdit, emojiButton);
        emojiPopup.ShowEmojIcon();
        emojiPopup.addEmojiconEditTextList(messageEdit);

        emojiPopup.setIconsIds(R.drawable.ic_keyboard_edittext, R.drawable.emoji_1f600);

        // The tip shows while the "group_conv2" counter is 0. This activity only reads that
        // counter, so the tip keeps showing on each open until something else changes the value.
        int visitsCount = preferences.getInt("group_conv2", 0);


        if (visitsCount == 0) {

            tipDialog = new Dialog(this);
            tipDialog.setContentView(R.layout.avoid_group);
            // The dialog is not cancelable, so the back key cannot close it; only the got_it
            // button has a listener.
            tipDialog.setCancelable(false);
            Button doneButton = tipDialog.findViewById(R.id.got_it);

            doneButton.setOnClickListener(new ConversationDismissListener(GroupConversation.this));
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            tipDialog.show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu item counts as handled even though only home
        // does something.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        //Listen For Conversation Refresh Events
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action reloads the whole thread, from the database first
                // and then from the server.
                refreshChat(GroupConversation.this);
            }
        };
        // A new receiver is made on each onStart and unregistered in onStop, which keeps
        // registrations paired across stop and start cycles.
        registerReceiver(refreshReceiver,
                new IntentFilter("com.project.fiveminutesdate.group")
        );

        //Attach the user to the group's FCM topic


        String fcmTopic = "Group" + group.groupId;
        // The topic name "Group" + groupId is built the same way in onStop and in the push address
        // in onResult. All three must stay identical.
        FirebaseMessaging.getInstance().subscribeToTopic(fcmTopic);


        // Full thread refresh
        refreshMessages();


    }

    @Override
    public void onStop() {

        // Same topic name as in onStart. Unsubscribing stops pushes for this group once the screen
        // is hidden.
        String fcmTopic = "Group" + group.groupId;
        FirebaseMessaging.getInstance().unsubscribeFromTopic(fcmTopic);


        // This call pairs with the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    @Override
    public void onResult(String serverResponse) {

        // A null reply is ignored without any message.
        if (serverResponse != null) {

            // A substring test comes first, then the real check: the parsed "success" value must
            // equal 1.
            if (serverResponse.contains("success")) {

                try {

                    JSONObject chatData = new JSONObject(serverResponse);
                    int success = chatData.getInt("success");

                    if (success == 1) {

                        // Every row must carry all seventeen keys read below. getString throws
                        // JSONException on a missing one, which ends the loop, keeps the rows
                        // already stored and skips the list reload.
                        JSONArray chats = chatData.getJSONArray("chat");

                        for (int i = 0; i < chats.length(); i++) {
                            JSONObject row = chats.getJSONObject(i);

                            String uid = row.getString("uid");
                            String messageBody = row.getString("message_content");
                            String id = row.getString("message_id");
                            String timestamp = row.getString("time");
                            String birthdate = row.getString("birthdate");
                            String gid = row.getString("group_id");
                            String name = row.getString("name");
                            String picture = row.getString("picture");
                            String latitude = row.getString("latitude");
                            String longitude = row.getString("longitude");
                            String description = row.getString("description");
                            String last_seen = row.getString("last_seen");
                            String language = row.getString("language");
                            String interested_language = row.getString("interested_lang");
                            String join_date = row.getString("join_date");
                            String allowed = row.getString("allowed");
                            String gender = row.getString("gender");

                            // Argument order follows the GroupMessage constructor, not the order
                            // in which the JSON keys are read.
                            GroupMessage message = new GroupMessage(
                                    id,
                                    messageBody,
                                    gid,
                                    uid,
                                    timestamp,
                                    picture, name,
                                    birthdate,
                                    description,
                                    latitude,
                                    longitude,
                                    last_seen,
                                    allowed, language, interested_language, join_date, gender
                            );

                            // Insert-or-update: when insertGroupMessage returns false, the same
                            // message is written through updateGroupMessage instead.
                            if (chatDatabase.insertGroupMessage(message)) {

                                Log.d("INSERTED", "INSERTED");
                            } else {

                                chatDatabase.updateGroupMessage(message);
                            }

                        }

                        // The list is cleared first. It is refilled from the database, not from the JSON.
                        // Any other reply, or one that fails to parse, leaves the list as shown.
                        messages.clear();
                        adapter.notifyDataSetChanged();

                        loadMessagesFromDatabase();

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }


            } else if (serverResponse.equals("sent")) {

                // The reply means the message was accepted, so the input is cleared before the
                // push is built.
                messageEdit.setText("");

                JSONObject notification = new JSONObject();
                JSONObject notificationBody = new JSONObject();
                try {
                    // The topic address is "/topics/Group" plus the groupId, so groupId "42" gives
                    // "/topics/Group42", the same topic onStart subscribes to.
                    notification.put("to", "/topics/" + "Group" + group.groupId);
                    // labelRes 0 means the app label was given as a literal string, so
                    // nonLocalizedLabel is used; otherwise the label resource is resolved.
                    notificationBody.put("title", getApplicationInfo().labelRes == 0 ? getApplicationInfo().nonLocalizedLabel.toString() : getString(getApplicationInfo().labelRes));
                    notificationBody.put("body", "msg_on_group");
                    notificationBody.put("sound", "disabled");

                    String uid = firebaseAuth.getUid();

                    JSONObject data = new JSONObject();
                    // The sender's uid travels in the data payload under the key "category".
                    data.put("category", uid);

                    notification.put("notification", notificationBody);
                    notification.put("data", data);

                    // Push failures go to ErrorResponseListener. The chat message itself was already
                    // accepted, since the reply was "sent".
                    AuthorizedJsonRequest request = new AuthorizedJsonRequest(Request.Method.POST, fcmUrl, notification,
                            new JsonResponseListener(), new ErrorResponseListener());

                    // Volley sends the request on its own queue, and this method does not wait for
                    // the answer.
                    requestQueue.add(request);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // selectedMessage must be assigned before the "sent" reply arrives. A null
                // userId skips the local insert and the reload.
                if (selectedMessage.userId != null) {

                    // The message is stored locally and the list is rebuilt from the table, so it
                    // appears without waiting for a fetch.
                    chatDatabase.insertGroupMessage(selectedMessage);

                    messages.clear();
                    loadMessagesFromDatabase();
                }

            } else {

                // Any other non-null reply only shows this toast, and the typed text is kept.
                Toast.makeText(this, "An error occured please try again later",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * A null or empty groupId yields no cursor and nothing is loaded. Otherwise the GID is bound as
     * a query argument.
     */
    public final void loadMessagesFromDatabase() {

        // This method does not clear messages itself. Every caller clears the list first,
        // otherwise rows would be appended twice.
        SQLiteDatabase readableDatabase = chatDatabase.getReadableDatabase();

        String[] selectionArgs = new String[]{group.groupId};
        Cursor results = group.groupId == null || group.groupId.equals("") ? null :
                readableDatabase.rawQuery("SELECT * FROM CHATGROUP WHERE GID=?", selectionArgs);


        if (results != null && results.getCount() > 0) {

            while (results.moveToNext()) {

                // Columns are read by position, so these indices must follow the CHATGROUP column
                // order. The table keeps allowed (8) before description (9), while the constructor
                // takes description before allowed.
                String id = results.getString(0);
                String body = results.getString(1);
                String gid = results.getString(2);
                String uid = results.getString(3);
                String timestamp = results.getString(4);
                String picture = results.getString(5);
                String name = results.getString(6);
                String birthdate = results.getString(7);
                String allowed = results.getString(8);
                String description = results.getString(9);
                String latitude = results.getString(10);
                String longitude = results.getString(11);
                String lastSeen = results.getString(12);
                String language = results.getString(13);
                String interestedLanguage = results.getString(14);
                String joinDate = results.getString(15);
                String gender = results.getString(16);

                GroupMessage message = new GroupMessage(id, body, gid, uid, timestamp, picture, name,
                        birthdate, description, latitude, longitude, lastSeen, allowed, language,
                        interestedLanguage, joinDate, gender);

                // Only rows whose occupation equals "yes" are shown; the rest stay in the table.
                if (message.occupation.equals("yes")) {

                    messages.add(message);
                }


            }

            adapter.notifyDataSetChanged();
            // Jumps to the newest message at the bottom.
            messagesList.scrollToPosition(messages.size() - 1);

        }
        // The cursor is closed on both paths, including an empty result.
        if (results != null) results.close();

    }

    //This method loads thread data from sql lite and from server

    public final void refreshMessages() {

        // Clearing first keeps the database load from appending duplicates. An empty groupId leaves
        // the list empty.
        messages.clear();
        if (group.groupId.equals("")) return;

        // Load messages offline
        try {

            // Local rows are shown first, so the thread is visible before the network answers. The
            // two steps sit in separate try blocks, so a failure in one does not stop the other.
            loadMessagesFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Check online for new message refresh
        try {
            new FetchChatTask(this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static wrapper called by the broadcast receiver that onStart registers.
     */
    public static void refreshChat(GroupConversation parent) {

        parent.refreshMessages();
    }

    public static void showVideoCallDialog(GroupConversation parent) {

        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setTitle("Group Video Call");
        // Only Yes goes on, through VideoLinkClickListener; No just closes the dialog.
        builder.setMessage(R.string.group_vcall).setPositiveButton(R.string.yes, new VideoLinkClickListener(parent))
                .setNegativeButton(R.string.no, null)
                .create().show();
    }

    @Override
    public void finish() {

        super.finish();

        // Runs after super.finish() so the left-to-right transition applies to this exit. Back and
        // the toolbar home button both end here, since onBackPressed finishes the activity by
        // default.
        TransitionHelper.overrideTransition(this, "left-to-right");

    }


}
