/*
 * Runs one timed two-person chat. onCreate reads the two LocationRecords and the chat id that
 * LookingForMatchActivity.startChat passed in. It then attaches a ConversationListener to the chat
 * node and starts a MatchCountdownTimer, handing both of them this activity so they can use its
 * public fields and methods. sendMessage pushes every outgoing line, the leaving signal included,
 * so all traffic goes through the one node. finish is the single exit: it sends the leaving signal
 * unless a flag says not to, then stops the timer and detaches the listener.
 */
package com.project.fiveminutesdate.FivedGame;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.R;

import app.match.chat.ConversationListener;
import app.match.chat.LikeClickListener;
import app.match.chat.MatchCountdownTimer;
import app.match.chat.SendMessageClickListener;
import app.model.EntityLink;
import app.model.LocationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The five-minute anonymous chat with the one LookingForMatchActivity matched ("user"; the user's
 * own record is "current_user"). Both sides write their messages under "FivedChat/<chat_id>".
 * A like is a message "<uid> Liked You", and leaving early a message "<uid> LEFT MESSAGE"; both
 * are read by the other side's ConversationListener.
 */
public class FivedChat extends AppCompatActivity {

    // Five minutes, counted down by the second
    private static final long CHAT_TIME = 5 * 60 * 1000;

    /**
     * Set once from the intent extras in onCreate; currentUser.uid tags every message this side
     * sends.
     */
    public LocationRecord contactUser, currentUser;
    public List<EntityLink> messages = new ArrayList<>();
    public RecyclerView messagesList;
    public EditText messageInput;
    public TextView countdownView;
    public ExtendedFloatingActionButton likeButton;
    public SharedPreferences preferences;
    public DatabaseReference chatRef;
    public ConversationListener conversationListener;
    public MatchCountdownTimer countdownTimer;
    // "yes" once this user has liked the other
    public String chatState = "no";
    // leftMessageSent: the other side is not to be told that this user left (it has been, or the
    // chat ended in a date); joined: the time ran out, which ends the chat for both sides
    public boolean leftMessageSent, joined;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fived_chat);

        preferences = getSharedPreferences("user", MODE_PRIVATE);
        contactUser = (LocationRecord) getIntent().getSerializableExtra("user");
        currentUser = (LocationRecord) getIntent().getSerializableExtra("current_user");
        // startChat builds the chat id the same way on both devices, so both sides read and write
        // this one node.
        chatRef = FirebaseDatabase.getInstance().getReference("FivedChat").child(getIntent().getStringExtra("chat_id"));

        countdownView = findViewById(R.id.fived_countdown);
        messagesList = findViewById(R.id.fived_messages);
        messageInput = findViewById(R.id.fived_msg_input);
        likeButton = findViewById(R.id.fived_like);
        Button sendButton = findViewById(R.id.fived_send);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the list anchored to the newest, bottom-most messages as it
        // grows.
        manager.setStackFromEnd(true);
        messagesList.setLayoutManager(manager);

        sendButton.setOnClickListener(new SendMessageClickListener(this));
        likeButton.setOnClickListener(new LikeClickListener(this));

        conversationListener = new ConversationListener(this);
        // Attached before the timer starts and removed again in finish. Being a value listener, it
        // gets the whole chat node on every change rather than single messages.
        chatRef.addValueEventListener(conversationListener);

        // 300,000 ms at a 1000 ms interval gives 300 ticks before the timer finishes.
        countdownTimer = new MatchCountdownTimer(this, CHAT_TIME, 1000);
        countdownTimer.start();
    }

    /**
     * Writes under a new push() key, which Firebase makes unique and time-ordered, so two sides
     * writing at once never overwrite each other and messages sort in sending order. The sender's
     * uid goes in sourceId and the text in targetId. The input is cleared even when the caller
     * passed its own text, as finish does.
     */
    public void sendMessage(String text) {
        EntityLink message = new EntityLink();
        message.sourceId = currentUser.uid;
        message.targetId = text;
        chatRef.push().setValue(message);
        messageInput.setText("");
    }

    /**
     * Static helper so code holding a FivedChat can run the system vibrator for the given number
     * of milliseconds.
     */
    public static void vibrate(FivedChat chat, long milliseconds) {
        ((Vibrator) chat.getSystemService(VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /**
     * Leaving before the time is over tells the other side, whose chat then ends too.
     */
    @Override
    public void finish() {
        // Both flags unset means the user is leaving mid-chat. Setting leftMessageSent before
        // sending keeps a second call to finish from sending the signal twice. Code that ends the
        // chat for any other reason sets one of the flags first.
        if (!leftMessageSent && !joined) {
            leftMessageSent = true;
            sendMessage(currentUser.uid + " LEFT MESSAGE");
        }
        // The leaving message is pushed before the listener is removed. Cancelling the timer stops
        // its ticks once the activity is finishing.
        countdownTimer.cancel();
        chatRef.removeEventListener(conversationListener);
        super.finish();
    }
}
