package com.mopub.mobileads;

/**
 * Stands in for MoPub's MoPubErrorCode: why an ad did not load.
 */
public enum MoPubErrorCode {
    NO_FILL
}
