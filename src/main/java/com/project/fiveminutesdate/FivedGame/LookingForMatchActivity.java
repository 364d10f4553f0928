/*
 * Matchmaking for the timed chat. onCreate builds the user's LocationRecord from saved
 * preferences, clears any stale match under the user's uid, writes the user into their own waiting
 * pool, and attaches two listeners: one on the opposite pool and one on the chatting node. Either
 * listener can end in startChat, which matchFound guards so that only the first call opens
 * FivedChat. leavePool undoes the pool entry and both listeners; it runs when a chat starts and
 * again when the screen is destroyed.
 */
package com.project.fiveminutesdate.FivedGame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.project.fiveminutesdate.R;

import app.match.chat.LookingForMatchListener;
import app.match.chat.MatchFeedListener;
import app.model.LocationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for a five-minute date. The user joins the waiting pool of their gender and the gender
 * they look for ("WaitingPool/<gender>/<lookingFor>/<uid>") and watches the pool of those who look
 * for them ("WaitingPool/<lookingFor>/<gender>"; the same pool when both genders are equal).
 * Whoever sees the other first starts the chat and writes itself under the other's uid in the
 * chatting path ("Chatting/<other uid>/<own uid>"), where the other side's MatchFeedListener finds
 * it and starts the same chat.
 */
public class LookingForMatchActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public SharedPreferences preferences;
    public String gender, lookingFor;
    public LocationRecord currentUser;
    /**
     * chattingRef is the whole "Chatting" node, waitingRef is this user's own entry in their pool,
     * and poolRef is the pool being watched. leavePool needs all three.
     */
    public DatabaseReference chattingRef, waitingRef, poolRef;
    public List<LocationRecord> candidates = new ArrayList<>();
    public int matchCount;
    /**
     * Set by the first startChat and by onDestroy; once it is true, startChat returns at once.
     */
    public boolean matchFound;
    public TextView potentialDatesView;
    public LookingForMatchListener poolListener;
    public MatchFeedListener matchFeedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for_match);

        potentialDatesView = findViewById(R.id.potential_dates);
        auth = FirebaseAuth.getInstance();
        preferences = getSharedPreferences("user", MODE_PRIVATE);

        // With no saved choice the user looks for the other gender, as in the filters
        gender = preferences.getString("gender", "male");
        // Example: gender "female" with no saved looking_for gives lookingFor "male".
        lookingFor = preferences.getString("looking_for", "");
        if (lookingFor.equals("")) {
            lookingFor = gender.equals("male") ? "female" : "male";
        }

        // This record goes into the pool and, through startChat, to FivedChat as current_user.
        // Preference defaults fill any field never saved, for example points "8".
        currentUser = new LocationRecord(auth.getUid(),
                preferences.getString("username", ""),
                preferences.getString("date_of_birth", ""),
                preferences.getString("profil_picture", ""),
                preferences.getString("description", ""),
                gender,
                preferences.getString("latitude", "0"),
                preferences.getString("longitude", "0"),
                preferences.getString("last_seen", ""),
                preferences.getString("allowed", "yes"),
                preferences.getString("native_language", "English"),
                preferences.getString("interested_language", ""),
                preferences.getString("profil_mode", "public"),
                preferences.getString("join_date", ""),
                preferences.getString("points", "8"));

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        chattingRef = database.getReference("Chatting");
        // A match left over from an earlier search is no match now
        chattingRef.child(currentUser.uid).removeValue();

        // With gender "female" and lookingFor "male" this is WaitingPool/female/male/<uid>.
        // poolRef below is then WaitingPool/male/female, where a male looking for females writes
        // himself, so each side watches the other's entries.
        waitingRef = database.getReference("WaitingPool").child(gender).child(lookingFor).child(currentUser.uid);
        waitingRef.setValue(currentUser);

        poolRef = database.getReference("WaitingPool").child(lookingFor).child(gender);
        poolListener = new LookingForMatchListener(this);
        poolRef.addValueEventListener(poolListener);
        matchFeedListener = new MatchFeedListener(this);
        // Attached last, after the stale entry under this uid was removed, so the first data it
        // delivers no longer contains that entry.
        chattingRef.addValueEventListener(matchFeedListener);
    }

    /**
     * Opens the timed chat with the one matched, once: later calls (the other side's record
     * arriving in the chatting path too) do nothing. Both sides name the chat by their two uids in
     * order, so they meet at the same path; messages of an earlier chat of the same two are cleared.
     */
    public static void startChat(LookingForMatchActivity activity, LocationRecord contact) {
        if (activity.matchFound) return;
        activity.matchFound = true;
        // Leaving the pool first removes this user's entry, so other searchers stop seeing them,
        // and detaches both listeners, so no further match is reported.
        activity.leavePool();

        // Example: uids "abc" and "xyz" give "abc_xyz" on both devices, because String.compareTo
        // puts "abc" first whichever side computes it.
        String chatId = activity.currentUser.uid.compareTo(contact.uid) < 0
                ? activity.currentUser.uid + "_" + contact.uid : contact.uid + "_" + activity.currentUser.uid;
        FirebaseDatabase.getInstance().getReference("FivedChat").child(chatId).removeValue();

        Intent intent = new Intent(activity, FivedChat.class);
        intent.putExtra("user", contact);
        intent.putExtra("current_user", activity.currentUser);
        intent.putExtra("chat_id", chatId);
        activity.startActivity(intent);
        // Finishing means going back from the chat does not return to the search; this activity's
        // onDestroy then runs leavePool a second time.
        activity.finish();
    }

    /**
     * final, so a subclass cannot change the cleanup that startChat and onDestroy rely on.
     */
    public final void leavePool() {
        waitingRef.removeValue();
        poolRef.removeEventListener(poolListener);
        chattingRef.removeEventListener(matchFeedListener);
    }

    @Override
    public void onDestroy() {
        // A pool check still pending starts no chat once the screen is gone
        matchFound = true;
        leavePool();
        super.onDestroy();
    }
}
