package com.google.ads.consent;

/**
 * Stands in for the ad consent SDK's ConsentStatus. UNKNOWN means the user has given no answer.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
