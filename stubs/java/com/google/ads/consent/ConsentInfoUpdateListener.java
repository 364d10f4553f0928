package com.google.ads.consent;

/**
 * Stands in for the ad consent SDK's ConsentInfoUpdateListener.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
