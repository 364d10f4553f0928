/*
 * Value listener that looks for the current user's own key among the snapshot's children and, if
 * no match has been found yet, starts a chat with each LocationRecord stored under it. After each
 * start it removes that user's node from chattingRef, so the requests are not handled again on the
 * next change.
 */
package app.match.chat;

import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;

import java.util.Iterator;

import app.model.LocationRecord;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class MatchFeedListener implements ValueEventListener {
    public final LookingForMatchActivity activity;


    @Override
    public void onCancelled(DatabaseError firebaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            Iterator<DataSnapshot> users = dataSnapshot.getChildren().iterator();
            while (true) {
                if (!users.hasNext()) {
                    break;
                }
                DataSnapshot user = users.next();


                // Other users' keys are skipped. matchFound is checked once for the key rather
                // than for each match, so several entries under the same key each call startChat.
                if (user.getKey().equals(this.activity.auth.getUid()) && !this.activity.matchFound) {

                    Iterator<DataSnapshot> matches = user.getChildren().iterator();
                    while (true) {
                        if (!matches.hasNext()) {
                            break;
                        }
                        DataSnapshot match = matches.next();

                        LocationRecord contact = match.getValue(LocationRecord.class);

                        LookingForMatchActivity.startChat(this.activity, contact);
                        this.activity.chattingRef.child(user.getKey()).removeValue();

                    }
                }
            }
        }
    }

    public MatchFeedListener(LookingForMatchActivity activity) {
        this.activity = activity;
    }
}
