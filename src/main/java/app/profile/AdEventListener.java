package app.profile;

import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.HashMap;

public class AdEventListener extends f.g.b.d.a.c_2 {
    private final UserProfil profile;

    public void y() {
    }

    public void a(f.g.b.d.a.l_2 errorCode) {
    }

    public void m() {
    }

    public void u() {
    }

    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(profile.adClicksRef.c().b(), "Clicked -- " + profile.prefs.getString("country", "Unknown"));

        profile.adClicksRef.a(profile.adClicksRef.c().b()).a(hashMap);
    }

    public AdEventListener(UserProfil profile) {
        this.profile = profile;
    }
}
