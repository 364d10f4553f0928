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
            Iterator<DataSnapshot> x = dataSnapshot.getChildren().iterator();
            while (true) {
                if (x.hasNext() != true) {
                    break;
                }
                DataSnapshot al = x.next();


                if (al.getKey().equals(this.activity.auth.getUid()) && !this.activity.matchFound) {

                    Iterator<DataSnapshot> z = al.getChildren().iterator();
                    while (true) {
                        if (z.hasNext() != true) {
                            break;
                        }
                        DataSnapshot teching = z.next();

                        LocationRecord chatTeacher = teching.getValue(LocationRecord.class);

                        LookingForMatchActivity.startChat(this.activity, chatTeacher);
                        this.activity.chattingRef.child(al.getKey()).removeValue();

                    }
                }
            }
        }
    }

    public MatchFeedListener(LookingForMatchActivity activity) {
        this.activity = activity;
    }
}
