package app.match.chat;

import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;

import java.util.Iterator;

import app.model.LocationRecord;
import f.g.d.m.u;

public class MatchFeedListener implements u {
    public final LookingForMatchActivity activity;


    @Override // f.g.d.m.u
    public void a(f.g.d.m.b firebaseError) {
    }

    @Override // f.g.d.m.u
    public void a(f.g.d.m.a dataSnapshot) {
        if (!dataSnapshot.a_4.c.isEmpty()) {
            Iterator<f.g.d.m.a> x = dataSnapshot.a().iterator();
            while (true) {
                if (x.hasNext() != true) {
                    break;
                }
                f.g.d.m.a al = x.next();


                if (al.b().equals(this.activity.auth.a()) && !this.activity.matchFound) {

                    Iterator<f.g.d.m.a> z = al.a().iterator();
                    while (true) {
                        if (z.hasNext() != true) {
                            break;
                        }
                        f.g.d.m.a teching = z.next();

                        LocationRecord chatTeacher = f.g.d.m.y.z0.p.a.a(teching.a_4.c.getValue(), LocationRecord.class);

                        LookingForMatchActivity.startChat(this.activity, chatTeacher);
                        this.activity.chattingRef.a(al.b()).d();

                    }
                }
            }
        }
    }

    public MatchFeedListener(LookingForMatchActivity activity) {
        this.activity = activity;
    }
}
