package app.match.chat;

import android.os.Handler;

import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;

import app.model.LocationRecord;
import f.g.d.m.u;

public class LookingForMatchListener implements u {

    public final LookingForMatchActivity activity;

    @Override // f.g.d.m.u
    public void a(f.g.d.m.b firebaseError) {
    }

    @Override // f.g.d.m.u
    public void a(f.g.d.m.a snapshot) {
        this.activity.candidates.clear();
        this.activity.matchCount = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!snapshot.a_4.c.isEmpty()) {
                    if (LookingForMatchListener.this.activity.gender.equals(LookingForMatchListener.this.activity.lookingFor)) {
                        LookingForMatchListener.this.activity.matchCount--;
                    }
                    LookingForMatchListener.this.activity.matchCount += (int) snapshot.a_4.c.h();
                    int matchCount = LookingForMatchListener.this.activity.matchCount;

                    LookingForMatchListener.this.activity.potentialDatesView.setText("Dates require patience x) !");
                    for (f.g.d.m.a item : snapshot.a()) {
                        f.g.d.m.e_2 ref = item.b;

                        LocationRecord record = f.g.d.m.y.z0.p.a.a(item.a_4.c.getValue(),
                                LocationRecord.class);
                        try {
                            if (!ref.b().equals(LookingForMatchListener.this.activity.auth.a()) && !LookingForMatchListener.this.activity.matchFound) {
                                LookingForMatchActivity.startChat(LookingForMatchListener.this.activity, record);
                                LookingForMatchListener.this.activity.chattingRef.a(record.uid).a(LookingForMatchListener.this.activity.auth.a()).a(LookingForMatchListener.this.activity.currentUser);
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
