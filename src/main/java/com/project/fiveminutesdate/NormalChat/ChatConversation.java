/*
 * Runs a one-to-one chat screen for the user passed in the "user" extra. It resolves or creates
 * the chat id, shows the conversation from the local SQLite store, and syncs with the server
 * through tasks whose replies come back as strings to onResult. Sending text or a cropped image
 * builds a ChatMessage, keeps it in pendingMessage and hands it to SendMessageTask. On the "sent"
 * or "attachment_sent" reply the screen plays a sound, posts a push notification to the receiver's
 * topic and refreshes the stored conversation. The messages list is shared with the adapter and is
 * always cleared before a reload, because loadMessagesFromDb only appends. A broadcast receiver
 * registered in onStart and removed in onStop reloads the list when the app's chat broadcast
 * arrives.
 */
package com.project.fiveminutesdate.NormalChat;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.CallActivities.CallingActivity;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.core.DatabaseHelper;
import app.core.ServerRequestTask;
import app.core.StringCallback;
import app.adapter.ChatMessageAdapter;
import app.chat.listeners.BlockToggleClickListener;
import app.chat.listeners.BlockedByCheckTask;
import app.chat.listeners.DeleteChatClickListener;
import app.chat.listeners.DeleteChatConfirmListener;
import app.core.ErrorResponseListener;
import app.core.AuthorizedJsonRequest;
import app.chat.listeners.ChatLoadTask;
import app.core.JsonResponseListener;
import app.chat.listeners.DialogDismissListener;
import app.chat.listeners.MarkChatReadTask;
import app.chat.listeners.OpenProfileClickListener;
import app.chat.listeners.ProfileImageCallback;
import app.chat.listeners.SendMessageClickListener;
import app.main.core.chat.SendMessageTask;
import app.chat.listeners.UserBlockCheckTask;
import app.chat.listeners.VideoCallClickListener;
import app.model.ChatMessage;
import app.model.ChatHistoryEntry;
import app.model.LocationRecord;
import app.transition.TransitionHelper;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import org.ocpsoft.prettytime.PrettyTime;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatConversation extends AppCompatActivity implements StringCallback {
    public EmojiconEditText messageInput;
    public ImageView emojiButton;
    public Button submitButton;
    /**
     * Backing list shared with messageAdapter; it is changed in place and then the adapter is
     * notified, so replacing the reference would leave the adapter showing a stale list.
     */
    public List<ChatMessage> messages;
    public RecyclerView messagesList;
    public ChatMessageAdapter messageAdapter;
    public BroadcastReceiver messageReceiver;
    public SharedPreferences prefs;
    public LocationRecord chatUser;
    public TextView videoCallView;
    public TextView reportUserView;
    public ImageView attachmentButton;
    /**
     * Set from the crop result in onActivityResult and read by uploadAttachment, which needs it to
     * be non-null.
     */
    public Bitmap selectedBitmap;
    public Uri inputImageUri;
    public Uri outputImageUri;
    public TextView lastSeenView;
    public DatabaseHelper databaseHelper;
    public FirebaseAuth firebaseAuth;
    /**
     * The message most recently handed to SendMessageTask; onResult reads it for the notification
     * payload and the local insert, so a second send before the first reply makes both replies use
     * the newer message.
     */
    public ChatMessage pendingMessage;
    /**
     * Stays "" until resolved in onCreate or onResult; refreshMessages, loadMessagesFromDb and the
     * delete cleanup do nothing while it is empty.
     */
    public String chatId = "";
    /**
     * Created once and shown only while an attachment uploads.
     */
    public Dialog progressDialog;
    /**
     * UTC "yyyy-MM-dd HH:mm:ss" time of the last send or upload, reused as the time of a new chat
     * history entry.
     */
    public String timestamp;
    public LinearLayout rootView;
    public RequestQueue requestQueue;
    /**
     * Endpoint that every push notification request in onResult is posted to.
     */
    public String fcmUrl = "https://fcm.googleapis.com/fcm/send";
    public EmojIconActions emojiPopup;
    public MediaPlayer mediaPlayer;

    /**
     * Wires the views, starts the two block checks, fills the toolbar, then resolves chatId in one
     * of three ways: from the "chat_id" extra, from the local chat table by the other user's uid,
     * or from a fresh push key that the server is asked about with "check_chat". It relies on
     * chatUser having been set from the "user" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_conversation);

        if (getIntent().hasExtra("user")) {
            chatUser = (LocationRecord) getIntent().getSerializableExtra("user");
        }

        this.databaseHelper = new DatabaseHelper(this);

        this.prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        this.firebaseAuth = FirebaseAuth.getInstance();

        rootView = this.findViewById(R.id.root_view);

        progressDialog = new Dialog(this);

        attachmentButton = this.findViewById(R.id.attachment_chat);

        messageInput = this.findViewById(R.id.msgText);

        messages = new ArrayList<>();
        messagesList = this.findViewById(R.id.chat_messages);

        submitButton = this.findViewById(R.id.submit_chat);

        emojiButton = this.findViewById(R.id.emoji_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages anchored at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        messageAdapter = new ChatMessageAdapter(this, messages);

        messagesList.setAdapter(messageAdapter);

        requestQueue = Volley.newRequestQueue(this);

        new UserBlockCheckTask(this).execute();

        new BlockedByCheckTask(this).execute();

        submitButton.setOnClickListener(new SendMessageClickListener(this));

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            CircleImageView chatImage = toolbar.findViewById(R.id.image_user_toolbar);
            TextView chatNameView = toolbar.findViewById(R.id.name_user_toolbar);
            videoCallView = toolbar.findViewById(R.id.video_call);
            reportUserView = toolbar.findViewById(R.id.report_user);

            reportUserView.setOnClickListener(new BlockToggleClickListener(this));

            chatImage.setOnClickListener(new OpenProfileClickListener(this));



            lastSeenView = toolbar.findViewById(R.id.last_seen);


            // PrettyTime is anchored at the current UTC time and formats chatUser.lastSeen
            // relative to it, for example a last-seen time ten minutes old gives a phrase such as
            // "10 minutes ago". Any parse failure skips the whole label.
            try {
                //Setting user online status time
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formatting and then reparsing the current time drops milliseconds, so the anchor
                // is a whole second in UTC.
                Date past = formatter.parse(currentTimestamp());

                PrettyTime relativeTimeHelper = new PrettyTime(past);
                relativeTimeHelper.setLocale(new Locale("EN"));

                String t = relativeTimeHelper.format(formatter.parse(chatUser.lastSeen));
                String currentTime;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = sdf.parse(chatUser.lastSeen);
                    //Now we need to get the current device timezone
                    TimeZone currentTimeZone = TimeZone.getDefault();

                    //get LocalTime format
                    sdf.setTimeZone(currentTimeZone);

                    currentTime = sdf.format(date);

                } catch (Exception exception) {
                    exception.printStackTrace();
                    currentTime = exception.getMessage();
                }
                // currentTime holds last-seen converted to the device zone, or an exception
                // message if parsing failed. It is compared with the current time in the device zone.
                if (currentTime.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()))) {
                    lastSeenView.setText("Online");
                } else {
                    // A phrase with "moments" means just now, and one with "from" means lastSeen
                    // is later than the anchor; both are shown as "Online".
                    if (t.trim().contains("from") || t.trim().contains("moments")) {
                        lastSeenView.setText("Online");
                    } else {
                        lastSeenView.setText(t);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            TextView deleteChat = toolbar.findViewById(R.id.delete_chat);
            deleteChat.setOnClickListener(new DeleteChatClickListener(this));

            // An empty picture URL skips Picasso, so the toolbar image keeps whatever the layout
            // gives it.
            String userImage = chatUser.pictureUrl;

            if (!userImage.equals("")) {

                RequestCreator requestCreator = Picasso.get().load(userImage).placeholder(R.drawable.com_facebook_profile_picture_blank_square);

                // OFFLINE restricts Picasso to its cache; what happens after a cache miss is left
                // to ProfileImageCallback, which receives the URL and the target view.
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE);

                requestCreator.into(chatImage, new ProfileImageCallback(this, userImage, chatImage));

            }
            chatNameView.setText(chatUser.username);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            videoCallView.setOnClickListener(new VideoCallClickListener(this));


        }
        // The block-user guide is shown once. "expl" defaults to "1" and is set to "2" after
        // showing, but only if build and show did not throw, so a failure retries on the next
        // open.
        if (prefs.getString("expl", "1").equals("1")) {

            try{

            GuideView.Builder d = new GuideView.Builder(this);
            d.setTitle("Block USER");
            d.setContentText("You can Block this user from here!");
            d.setGravity(Gravity.auto);
            d.setDismissType(DismissType.anywhere);
            d.setTargetView(reportUserView);
            d.setContentTextSize(12);
            d.setTitleTextSize(14);
            d.build().show();

            prefs.edit().putString("expl", "2").apply();

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }


        // An explicit chat id wins and is also recorded locally against the other user's uid.
        if (getIntent().hasExtra("chat_id")) {
            chatId = getIntent().getStringExtra("chat_id");
            databaseHelper.insertChat(chatId, chatUser.uid);
        } else {
            String userId = chatUser.uid;
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
            Cursor cursor = null;
            // An empty or null uid leaves the cursor null, so chatId stays "" and nothing is
            // queried or created.
            if (userId != null && !userId.equals("")) {
                cursor = readableDatabase.rawQuery("SELECT * FROM chat WHERE uid=?", new String[]{userId});
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // When several rows match, the first column of the last row is kept.
                    while (cursor.moveToNext()) {
                        chatId = cursor.getString(0);
                    }
                } else {
                    // A new id is generated on the client. The server is then asked with
                    // "check_chat": a "created" reply stores this id locally, and a reply carrying
                    // "chat_id" replaces it with the server's id.
                    chatId = FirebaseDatabase.getInstance().getReference("Chat").push().getKey();
                    //Checks if this user has a chat with chat id
                    ServerRequestTask serverRequestTask = new ServerRequestTask(this, chatId, chatUser.uid);

                    serverRequestTask.listener = this;

                    serverRequestTask.execute("check_chat");
                }
                cursor.close();
            }
        }


        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(ChatConversation.this);
            }
        });

        // The emoji popup toggles the input between the keyboard and the emoji panel, using the
        // two icons set below.
        emojiPopup = new EmojIconActions(this, rootView, messageInput, emojiButton);

        emojiPopup.ShowEmojIcon();

        emojiPopup.addEmojiconEditTextList(messageInput);

        emojiPopup.setIconsIds(R.drawable.ic_keyboard_edittext, R.drawable.emoji_1f600);

            }

    /**
     * Returns true for every item, so the home item acts as back and any other item is consumed
     * without action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The static helpers below take the activity as a parameter so that listener classes can call
     * them; startCall forwards the current user and chat id to CallingActivity.
     */
    public static void startCall(ChatConversation conversation) {
        Intent intent = new Intent(conversation, CallingActivity.class);
        intent.putExtra("user", conversation.chatUser);
        intent.putExtra("chat_id", conversation.chatId);
        conversation.startActivity(intent);
    }

    /**
     * The delete, unblock and block requests below all set this activity as the listener, so their
     * replies reach onResult.
     */
    public static void deleteChat(ChatConversation conversation) {
        ServerRequestTask serverRequestTask = new ServerRequestTask(conversation, conversation.chatId);
        serverRequestTask.listener = conversation;
        serverRequestTask.execute("delete_chat");
    }

    public static void unblockUser(ChatConversation conversation) {
        ServerRequestTask serverRequestTask = new ServerRequestTask(conversation, conversation.chatUser);
        serverRequestTask.listener = conversation;
        serverRequestTask.execute("unblock_user");
    }

    public static void blockUser(ChatConversation conversation) {
        ServerRequestTask serverRequestTask = new ServerRequestTask(conversation, conversation.chatUser);
        serverRequestTask.listener = conversation;
        serverRequestTask.execute("block_user");
    }

    /**
     * The actual delete runs only from DeleteChatConfirmListener; choosing no hands the dialog to
     * DialogDismissListener.
     */
    public static void confirmDeleteChat(ChatConversation conversation) {
        //Asks the user to confirm before the chat is deleted
        AlertDialog.Builder builder = new AlertDialog.Builder(conversation);
        builder.setTitle(conversation.getString(R.string.are_you_sure));
        builder.setMessage(conversation.getString(R.string.delete_chat));
        builder.setPositiveButton(R.string.yes, new DeleteChatConfirmListener(conversation));
        builder.setNegativeButton(R.string.no, new DialogDismissListener(conversation));
        builder.show();
    }

    /**
     * Whitespace-only input does nothing. Runs of two or more whitespace characters collapse to
     * one space, and a single remaining line break becomes a space; for example "  hi\n\n there "
     * becomes "hi there", and "a\nb" becomes "a b".
     */
    public static void sendMessage(ChatConversation conversation, String message) {
        if (message.trim().length() > 0) {
            String temporaryString = message.replaceAll("\\s{2,}", " ").trim();  //Get all the white space and minimize into one.
            String finalString = temporaryString.replace("\n", " "); //replace line breaks and send the final string
            conversation.messageInput.setText("");
            conversation.timestamp = conversation.currentTimestamp();

            // The message id is a client-generated push key, so the server and local rows share
            // this id.
            String pushId = FirebaseDatabase.getInstance().getReference("Chat").push().getKey();
            String currentUserId = conversation.firebaseAuth.getUid();

            ChatMessage messageModel = new ChatMessage(pushId, finalString, "no", currentUserId, conversation.timestamp, conversation.chatId, "");
            // The seen flag starts as "no" and the attachment is empty for text messages.
            conversation.pendingMessage = messageModel;

            new SendMessageTask(conversation, messageModel).execute();
        }
    }

    /**
     * Branches on the reply text in order. "success" is tested first with contains, so any reply
     * containing it is treated as a sync result. The replies "sent", "attachment_sent", "created"
     * and "not_sent" must match exactly, and the rest match by substring. A null reply is ignored.
     */
    @Override
    public void onResult(String outputResult) {
        if (outputResult != null) {
            if (outputResult.contains("success")) {


                // Any sync reply clears every notification this app has posted.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();

                try {
                    JSONObject jsonObject = new JSONObject(outputResult);
                    // Processing JSON results
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray finalResult = jsonObject.getJSONArray("chat");

                        for (int i = 0; i < finalResult.length(); i++) {
                            JSONObject msgObject = finalResult.getJSONObject(i);
                            String uid = msgObject.getString("uid");
                            String msg = msgObject.getString("message_content");
                            String msg_id = msgObject.getString("message_id");
                            String time = msgObject.getString("timestamp");
                            String seen = msgObject.getString("seen");

                            ChatMessage messageModel = null;

                            String attachment = msgObject.getString("attachment");

                            messageModel = new ChatMessage(msg_id, msg, seen, uid, time, chatId, attachment);

                            // A new row also updates the chat's last message; when insertMessage
                            // reports false the existing row is updated instead, for example to
                            // pick up a changed seen flag.
                            if (databaseHelper.insertMessage(messageModel)) {
                                Log.d("INSERTED", "INSERTED");
                                databaseHelper.updateChatLastMessage(messageModel);
                            } else {
                                databaseHelper.updateMessage(messageModel);
                            }


                        }

                        // The list is cleared before the reload because loadMessagesFromDb() only appends.
                        // Without this, every sync would duplicate the whole conversation on screen.
                        // Any other reply, or one that fails to parse, leaves the list as shown.
                        messages.clear();
                        loadMessagesFromDb();

                    }

                    // "mark_read" defaults to "yes", so read-marking runs unless the preference
                    // says otherwise, and it runs even when success is not 1.
                    if (prefs.getString("mark_read", "yes").equals("yes")) {
                        //Tell the server that all messages have been read

                        new MarkChatReadTask(this).execute();

                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else if (outputResult.equals("sent")) { //Message sent successfully



                messageInput.setText("");


                try {
                    // A new player is made for each send and releases itself on completion; a null
                    // player from create lands in the catch.
                    mediaPlayer = MediaPlayer.create(this, R.raw.notification);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {

                            player.release();
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                String userName = prefs.getString("username", "username"); //Get person username




                JSONObject notifyjObj = new JSONObject();


                try {
                    // The topic is "/topics/chat" followed by the receiver's uid, so a receiver
                    // with uid "abc" gets "/topics/chatabc".
                    notifyjObj.put("to", "/topics/chat" + chatUser.uid); //Sending to topic named chat followed by the receiver's user id

                    JSONObject notification = new JSONObject();
                    notification.put("title", ChatConversation.getAppName(this));
                    notification.put("body", userName + " Sent you a message!");
                    notification.put("sound", "enabled");
                    notification.put("priority", "high");

                    // The data payload copies the pending message's fields and adds the sender's
                    // profile, rebuilt from shared preferences by getCurrentUser.
                    JSONObject data = new JSONObject();
                    data.put("category", "msg");
                    data.put("id", pendingMessage.name);
                    data.put("msg", pendingMessage.email);
                    data.put("time", pendingMessage.city);
                    data.put("uid", pendingMessage.phone);
                    data.put("chat_id", pendingMessage.notes);
                    data.put("attachment", pendingMessage.country);
                    data.put("deletion", "n");
                    data.put("sender_uid", firebaseAuth.getUid());


                    LocationRecord currentUser = getCurrentUser();

                    data.put("picture", currentUser.pictureUrl);

                    data.put("name", currentUser.username);
                    data.put("dob", currentUser.dateOfBirth);
                    data.put("last_seen", currentUser.lastSeen);
                    data.put("joindate", currentUser.joinDate);
                    data.put("latitude", currentUser.latitude);
                    data.put("longitude", currentUser.longitude);




                    notifyjObj.put("notification", notification);
                    notifyjObj.put("data", data);


                    // Queued on this screen's Volley queue; its response and error listeners are
                    // separate classes.
                    AuthorizedJsonRequest jsonObjectRequest = new AuthorizedJsonRequest(Request.Method.POST, fcmUrl, notifyjObj, new JsonResponseListener(), new ErrorResponseListener());
                    requestQueue.add(jsonObjectRequest);





                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Save message to the local database so that it can exist offline
                if (pendingMessage.phone != null) {
                    // The sent message is stored locally first, then the chat history gets either
                    // its last message updated or a new entry.
                    databaseHelper.insertMessage(pendingMessage);

                    SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
                    boolean chatHistoryExist = false;

                    // An empty chatId counts as no history, so a new entry would be inserted.
                    if (chatId != null && !chatId.equals("")) {
                        //Checks if chat exist in history
                        Cursor history = readableDatabase.rawQuery("SELECT * FROM CHATHISTORY WHERE CHAT_ID=?", new String[]{chatId});
                        chatHistoryExist = history.getCount() > 0;
                        history.close();
                    }

                    if (chatHistoryExist) { //If chat exist, just update it with this message
                        databaseHelper.updateChatLastMessage(pendingMessage);
                    } else {//If chat doesn't exist in history yet, insert to it
                        // A new history entry takes the other user's profile from chatUser and the
                        // time of this send.
                        ChatHistoryEntry entry = new ChatHistoryEntry(chatId, chatUser.username, chatUser.pictureUrl, chatUser.uid, timestamp, pendingMessage.email, chatUser.dateOfBirth, chatUser.description, chatUser.gender, chatUser.latitude, chatUser.longitude, chatUser.lastSeen, chatUser.allowed, chatUser.nativeLanguage, chatUser.interestedLanguage, chatUser.profileMode, chatUser.joinDate, chatUser.points, pendingMessage.phone, pendingMessage.address, "");

                        databaseHelper.insertChatHistory(entry);
                    }

                    // Cleared first because loadMessagesFromDb appends to the list.
                    messages.clear();
                    loadMessagesFromDb();
                }
            } else if (outputResult.equals("attachment_sent")) {
                try {
                    mediaPlayer = MediaPlayer.create(this, R.raw.notification);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {

                            player.release();
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This branch stores nothing locally; it relies on refreshMessages, which reloads
                // the stored rows and restarts ChatLoadTask.
                if (pendingMessage.phone != null) {


                    refreshMessages();
                }


                String userName = prefs.getString("username", "username"); //Get person username

                JSONObject notifyjObj = new JSONObject();


                try {
                    notifyjObj.put("to", "/topics/chat" + chatUser.uid); //Sending to topic named chat followed by the receiver's user id

                    JSONObject notification = new JSONObject();
                    notification.put("title", ChatConversation.getAppName(this));
                    // Unlike the text branch, no "priority" is set for photo notifications.
                    notification.put("body", userName + " Sent you a Photo!");
                    notification.put("sound", "enabled");

                    JSONObject data = new JSONObject();
                    data.put("category", "msg");
                    data.put("id", pendingMessage.name);
                    data.put("msg", pendingMessage.email);
                    data.put("time", pendingMessage.city);
                    data.put("uid", pendingMessage.phone);
                    data.put("chat_id", pendingMessage.notes);
                    data.put("attachment", pendingMessage.country);
                    data.put("deletion", "n");
                    data.put("sender_uid", firebaseAuth.getUid());

                    LocationRecord currentUser = getCurrentUser();

                    data.put("picture", currentUser.pictureUrl);

                    data.put("name", currentUser.username);
                    data.put("dob", currentUser.dateOfBirth);
                    data.put("last_seen", currentUser.lastSeen);
                    data.put("joindate", currentUser.joinDate);
                    data.put("latitude", currentUser.latitude);
                    data.put("longitude", currentUser.longitude);




                    notifyjObj.put("notification", notification);
                    notifyjObj.put("data", data);

                    AuthorizedJsonRequest jsonObjectRequest = new AuthorizedJsonRequest(Request.Method.POST, fcmUrl, notifyjObj, new JsonResponseListener(), new ErrorResponseListener());
                    requestQueue.add(jsonObjectRequest);



                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // uploadAttachment() makes the upload dialog non-cancelable; this reply and
                // "not_sent" dismiss it.
                progressDialog.dismiss();
            } else if (outputResult.equals("created")) { //If a new thread has been created
                // Confirms the locally generated id from onCreate and stores it against the other
                // user.
                databaseHelper.insertChat(chatId, chatUser.uid);
            } else if (outputResult.equals("not_sent")) {
                // Dismiss is called even if the dialog was never shown, as happens for a failed
                // text send.
                progressDialog.dismiss();
                Toast.makeText(this, "Error occured!, Please check your INTERNET!", Toast.LENGTH_SHORT).show();
            } else if (outputResult.contains("chat_id")) {
                try {
                    JSONObject jsonObject = new JSONObject(outputResult);
                    // When "chat_id" equals 1, the "chat_id" of the last entry in the "id" array
                    // becomes chatId, which is then stored and the messages reloaded.
                    if (jsonObject.getInt("chat_id") == 1) {
                        JSONArray finalResult = jsonObject.getJSONArray("id");
                        for (int i = 0; i < finalResult.length(); i++) {
                            JSONObject msgObject = finalResult.getJSONObject(i);
                            chatId = msgObject.getString("chat_id");
                        }
                        databaseHelper.insertChat(chatId, chatUser.uid);
                        refreshMessages();//Load all the messages into adapter
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else if (outputResult.contains("userIsBlocked")) {
                // Sending is disabled and the toolbar action becomes "Unblock"; a reply containing
                // "userUnblocked" clears that label and re-enables the same controls.
                Toast.makeText(this, "User Blocked!", Toast.LENGTH_SHORT).show();
                reportUserView.setText("Unblock");
                messageInput.setEnabled(false);
                emojiButton.setEnabled(false);
                submitButton.setEnabled(false);
                attachmentButton.setEnabled(false);
                messageInput.setText("USER BLOCKED!");
            } else if (outputResult.contains("amBlocked")) {
                Toast.makeText(this, "You are blocked by this user!", Toast.LENGTH_SHORT).show();
                // The emoji, submit and attachment controls are disabled the same way, but the
                // toolbar label is left unchanged.
                messageInput.setEnabled(false);
                submitButton.setEnabled(false);
                emojiButton.setEnabled(false);
                attachmentButton.setEnabled(false);
                messageInput.setText("You are blocked by this user!");
            } else if (outputResult.contains("userHasBeenBlocked")) {
                Toast.makeText(this, chatUser.username + " Can not contact you anymore", Toast.LENGTH_SHORT).show();
                finish();//User has been blocked, close chat
            } else if (outputResult.contains("userUnblocked")) {
                messageInput.setEnabled(true);
                emojiButton.setEnabled(true);
                submitButton.setEnabled(true);
                attachmentButton.setEnabled(true);
                reportUserView.setText("");
                messageInput.setText("");
            } else if (outputResult.contains("deleted")) {
                //Delete all message belonging to this chat
                if (!chatId.equals("")) {
                    // Local messages, the chat row and its history entry are removed only when
                    // chatId is known; the notification below carries deletion "y" and no message
                    // fields.
                    databaseHelper.clearChatMessages(chatId);
                    databaseHelper.deleteChat(chatId);
                    databaseHelper.deleteHistory(chatId);
                }

                Toast.makeText(this, "Conversation deleted", Toast.LENGTH_SHORT).show();



                String userName = prefs.getString("username", "username"); //Get person username

                JSONObject notifyjObj = new JSONObject();


                try {
                    notifyjObj.put("to", "/topics/chat" + chatUser.uid); //Sending to topic named chat

                    JSONObject notification = new JSONObject();
                    notification.put("title", ChatConversation.getAppName(this));
                    notification.put("body", userName + " Sent you a message!");
                    notification.put("sound", "enabled");

                    JSONObject data = new JSONObject();
                    data.put("category", "msg");
                    data.put("chat_id", chatId);
                    data.put("deletion", "y");

                    notifyjObj.put("notification", notification);
                    notifyjObj.put("data", data);

                    AuthorizedJsonRequest jsonObjectRequest = new AuthorizedJsonRequest(Request.Method.POST, fcmUrl, notifyjObj, new JsonResponseListener(), new ErrorResponseListener());
                    requestQueue.add(jsonObjectRequest);



                } catch (JSONException e) {
                    e.printStackTrace();
                }




                // The screen closes after the notification is queued, whether or not the JSON was
                // built.
                finish();
            }

        }
    }

    /**
     * Uses the label resource when there is one; a zero id means the label is only a plain string
     * in nonLocalizedLabel.
     */
    public static String getAppName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }



    /**
     * Appends the stored rows for chatId in query order, reading columns 0 to 6 by position, so
     * the msg table's column order must match. No rows means no notify and no scroll.
     */
    public final void loadMessagesFromDb() {
        //Load  the messages
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = null;
        if (chatId != null && !chatId.equals("")) {
            cursor = readableDatabase.rawQuery("SELECT * FROM msg WHERE CHAT_ID=?", new String[]{chatId});
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msg_id = cursor.getString(0);
                    String message = cursor.getString(1);
                    String timestamp = cursor.getString(2);
                    String seen = cursor.getString(3);
                    String uid = cursor.getString(4);
                    String chat_id = cursor.getString(5);
                    String attachment = cursor.getString(6);
                    ChatMessage messageModel = new ChatMessage(msg_id, message, seen, uid, timestamp, chat_id, attachment);
                    messages.add(messageModel);
                }
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the newest message, which is the last index after appending.
                messagesList.scrollToPosition(messages.size() - 1);
            }
            cursor.close();
        }
        // The attachment button is shown once the list holds more than four messages, counting
        // anything already in it; five rows make it visible, four leave it as it is.
        if (messages.size() > 4) {
            if (attachmentButton.getVisibility() == View.GONE) {
                attachmentButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static entry point used by the broadcast receiver created in onStart.
     */
    public static void reloadMessages(ChatConversation conversation) {
        conversation.refreshMessages();
    }


    /**
     * Every finish, including those from onResult, plays the "left-to-right" transition.
     */
    @Override
    public void finish() {
        super.finish();

        TransitionHelper.overrideTransition(this, "left-to-right");
    }

    /**
     * The defaults are "0" coordinates, "public" mode, "English" and "8" points.
     */
    public final LocationRecord getCurrentUser() {
        // Read fresh on each call, so preference changes show up in the next notification; the uid
        // comes from FirebaseAuth.
        String name = prefs.getString("username", "");
        String gender = prefs.getString("gender", "");
        String dateOfBirth = prefs.getString("date_of_birth", "");
        String profileMode = prefs.getString("profil_mode", "public");
        String picture = prefs.getString("profil_picture", "");
        String lastSeen = prefs.getString("last_seen", "");
        String latitude = prefs.getString("latitude", "0");
        String longitude = prefs.getString("longitude", "0");
        String allowed = prefs.getString("allowed", "yes");
        String description = prefs.getString("description", "");
        String nativeLanguage = prefs.getString("native_language", "English"); //Main Language
        String interestedLanguage = prefs.getString("interested_language", ""); //Interested Language
        String joinDate = prefs.getString("join_date", "");
        String points = prefs.getString("points", "8");


        LocationRecord user = new LocationRecord(firebaseAuth.getUid(), name, dateOfBirth, picture, description, gender, latitude, longitude, lastSeen, allowed, nativeLanguage, interestedLanguage, profileMode, joinDate, points);

        return user;
    }

    /**
     * Second precision in UTC; this fixed-width pattern sorts as text in time order.
     */
    public final String currentTimestamp() {
        String currentTime;
        String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
        String TimeZ = "UTC";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(TimeZ));
        currentTime = sdf.format(new Date());
        return currentTime;
    }


    /**
     * A new receiver is registered on each start and removed in onStop, which keeps the pair
     * balanced across restarts; messages reload only when chatId is already known.
     */
    @Override
    public void onStart() {
        super.onStart();
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadMessages(ChatConversation.this);
            }
        };
        registerReceiver(messageReceiver, new IntentFilter("com.project.fiveminutesdate.chat"));

        if (!chatId.equals("")) {
            refreshMessages();
        }

    }

    /**
     * Clearing and notifying first keeps the adapter from seeing positions that no longer exist.
     * Each step has its own try so that a database failure still starts the server sync.
     */
    public final void refreshMessages() {
        messages.clear();
        messageAdapter.notifyDataSetChanged();

        if (!chatId.equals("")) {

            try {
                loadMessagesFromDb(); //Load messages first from database

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {


                ChatLoadTask chatLoadTask = new ChatLoadTask(this);

                chatLoadTask.execute();


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }





    @Override
    public void onStop() {
        unregisterReceiver(messageReceiver);
        super.onStop();
    }

    /**
     * Request code 1 is the picker step matched in onActivityResult.
     */
    public static void pickImage(ChatConversation conversation) {
        //Pick image
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        conversation.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
    }

    /**
     * A two-step flow: the picker result (code 1) opens the uCrop screen, and the crop result
     * (UCrop.REQUEST_CROP) uploads. Any other outcome, including a cancelled picker or crop, shows
     * "No Image selected!".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == 1 && resultCode == RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
            inputImageUri = imageReturnedIntent.getData();
            // Every crop writes to the same cache file, replacing the previous one.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));

            Intent intent = new Intent();
            Bundle options = new Bundle();
            options.putParcelable(UCrop.EXTRA_INPUT_URI, inputImageUri);
            options.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
            // Caps the cropped output at 800 by 600 pixels, saved at quality 70.
            options.putInt(UCrop.EXTRA_MAX_SIZE_X, 800);
            options.putInt(UCrop.EXTRA_MAX_SIZE_Y, 600);
            Bundle optionBundle = new Bundle();
            optionBundle.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 70);
            optionBundle.putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false);
            optionBundle.putBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, false);

            optionBundle.putInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, getResources().getColor(R.color.colorPrimaryDark));
            optionBundle.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, getResources().getColor(R.color.colorPrimary));
            optionBundle.putString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR, "Customize Image");
            options.putAll(optionBundle);

            intent.setClass(this, UCropActivity.class);

            intent.putExtras(options);
            startActivityForResult(intent, UCrop.REQUEST_CROP);
        } else
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                try {
                    // A failure to read the crop output or decode the bitmap is only printed, so
                    // nothing is uploaded.
                    outputImageUri = imageReturnedIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), outputImageUri);
                    uploadAttachment();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(this, "No Image selected!", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Shows the upload dialog, encodes the cropped bitmap as JPEG at quality 70 in Base64, and
     * sends it as a message with empty text and the encoded image as its attachment.
     * Base64.DEFAULT inserts line breaks into the string.
     */
    public final void uploadAttachment() {

        //Shows a progress dialog and uploads the cropped image as a message

        progressDialog.setContentView(R.layout.layout_withoutad);

        // The dialog cannot be cancelled by the user. The "attachment_sent" or "not_sent" reply
        // dismisses it.
        progressDialog.setCancelable(false);

        // A transparent window background means only the layout's own content is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.show();

        timestamp = currentTimestamp();


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] byteArrayImage = baos.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


        String pushId = FirebaseDatabase.getInstance().getReference("Chat").push().getKey();
        String currentUserId = firebaseAuth.getUid();

        ChatMessage messageModel = new ChatMessage(pushId, "", "no", currentUserId, timestamp, chatId, encodedImage);
        pendingMessage = messageModel;

        new SendMessageTask(this, messageModel).execute();
    }
    }
