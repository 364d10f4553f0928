/*
 * Shared helpers for the timed-date tests: fixed uids, a builder for user records, clearing the
 * chat paths and reading a path synchronously. Written data outlives a single test in the same
 * JVM, so every test clears the paths before it signs in.
 */
package com.project.fiveminutesdate.FivedGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.model.LocationRecord;

/**
 * What the five-minute date tests share: the two users' records and reading the database
 * stand-in, whose listeners are told on the main looper.
 */
final class MatchTesting {

    // Seeded users' uids (TestServer.signIn gives the same)
    static final String ANNA = "f318106e0f2c3b1da69cc3e19416";
    /**
     * Seeded uids, used as database keys and as senders in chat messages.
     */
    static final String BEN = "2b32aee750fc32c2a5de6f4436c7";
    static final String DAVID = "c152ca8afc313377833d852dd903";

    private MatchTesting() {
    }

    static LocationRecord user(String uid, String name, String gender) {
        // Only uid, name and gender vary; every other field is fixed, so records built here differ
        // only in those three.
        return new LocationRecord(uid, name, "1994-01-01", "", "", gender, "48.85", "2.35",
                "2024-05-01 18:30:00", "yes", "English", "French", "public", "2023-01-01", "8");
    }

    /** Empties the paths the timed chat uses: the database stand-in lives as long as the JVM. */
    static void clearDatabase() {
        // Only these three roots are removed; everything else in the database is left alone.
        for (String path : new String[]{"WaitingPool", "Chatting", "FivedChat"})
            FirebaseDatabase.getInstance().getReference(path).removeValue();
    }

    static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Callbacks are delivered on the main looper, so idling is what fills read[0]. A missing
        // path still yields a snapshot whose exists() is false, while no callback at all leaves
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }
}
