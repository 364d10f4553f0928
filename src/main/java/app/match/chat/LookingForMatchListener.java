/*
 * Value listener that, after each change to the pool of waiting users, waits six seconds and then
 * takes the first entry that is not the current user as a chat partner. It starts the chat through
 * startChat and writes the current user under chattingRef, keyed first by the partner's uid and
 * then by the current user's own uid.
 */
package app.match.chat;

import android.os.Handler;

import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;

import app.model.LocationRecord;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class LookingForMatchListener implements ValueEventListener {

    public final LookingForMatchActivity activity;

    @Override
    public void onCancelled(DatabaseError firebaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        this.activity.candidates.clear();
        // matchCount is reset here but recomputed only inside the delayed runnable, so it reads 0
        // during the six-second wait.
        this.activity.matchCount = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (snapshot.exists()) {
                    // When gender equals lookingFor, one is subtracted from the child count, so 5
                    // children give a count of 4. This matches the current user's own entry, which
                    // the loop below skips.
                    if (LookingForMatchListener.this.activity.gender.equals(LookingForMatchListener.this.activity.lookingFor)) {
                        LookingForMatchListener.this.activity.matchCount--;
                    }
                    LookingForMatchListener.this.activity.matchCount += snapshot.getChildrenCount();

                    LookingForMatchListener.this.activity.potentialDatesView.setText("Dates require patience x) !");
                    for (DataSnapshot item : snapshot.getChildren()) {
                        DatabaseReference ref = item.getRef();

                        LocationRecord record = item.getValue(LocationRecord.class);
                        try {
                            // matchFound stops a second chat from starting if a match arrived
                            // during the delay, and the return ends the scan after the first
                            // partner.
                            if (!ref.getKey().equals(LookingForMatchListener.this.activity.auth.getUid()) && !LookingForMatchListener.this.activity.matchFound) {
                                LookingForMatchActivity.startChat(LookingForMatchListener.this.activity, record);
                                LookingForMatchListener.this.activity.chattingRef.child(record.uid).child(LookingForMatchListener.this.activity.auth.getUid()).setValue(LookingForMatchListener.this.activity.currentUser);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 6000);
    }

    public LookingForMatchListener(LookingForMatchActivity activity) {
        this.activity = activity;
    }
}
