package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ad consent SDK's ConsentInformation. No consent server is asked: a request
 * always comes from outside the EEA, and since no consent form ever records an answer the status
 * stays UNKNOWN.
 */
public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * Test devices only change the answers of the real consent server, which is not asked.
     */
    public void addTestDevice(String deviceId) {
    }

    /**
     * The answer arrives later on the main thread, as the server's would.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
