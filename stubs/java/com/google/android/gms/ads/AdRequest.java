package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stands in for Google Mobile Ads' AdRequest. No ad server is asked here, so a request carries
 * nothing that anyone reads.
 */
public final class AdRequest {

    /**
     * The failure code given when no ad is there to serve.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Network extras (such as "npa") only steer an ad server; none is asked, so they are not
         * kept.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
