/*
 * Records interstitial ad clicks in a Firebase location held by the profile screen; the load,
 * failure, open and close callbacks do nothing. Each click writes one new child whose value is a
 * one-entry map.
 */
package app.profile;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.project.fiveminutesdate.UserActivity.UserProfil;

import java.util.HashMap;

public class AdEventListener extends AdListener {
    private final UserProfil profile;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        HashMap<String, Object> hashMap = new HashMap<>();
        // The stored text reads like "Clicked -- DE", or "Clicked -- Unknown" when no country is
        // saved in preferences.
        hashMap.put(profile.interstitialRef.push().getKey(), "Clicked -- " + profile.preferences.getString("country", "Unknown"));

        // This push() call returns a fresh key, separate from the one used as the map's key above.
        profile.interstitialRef.child(profile.interstitialRef.push().getKey()).setValue(hashMap);
    }

    public AdEventListener(UserProfil profile) {
        this.profile = profile;
    }
}
