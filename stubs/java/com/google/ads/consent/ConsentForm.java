package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stands in for the ad consent SDK's ConsentForm. The form page ships with the real SDK and is not
 * here, so loading reports an error to the listener and the form never shows.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormError("The consent form is not available.");
                }
            }
        });
    }

    /**
     * A form that never loaded has nothing to show.
     */
    public void show() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        /**
         * The privacy policy link would appear on the form, which never shows here.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The offered options only shape the form, which never shows here.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
