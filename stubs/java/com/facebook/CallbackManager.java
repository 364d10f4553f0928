package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stands in for the Facebook SDK's CallbackManager: the activity hands it each activity result,
 * and it passes the Facebook ones to the callbacks registered for them.
 */
public interface CallbackManager {

    /**
     * Returns whether a registered callback handled the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
