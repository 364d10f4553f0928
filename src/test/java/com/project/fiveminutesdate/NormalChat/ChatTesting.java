/*
 * Helpers shared by the chat tests: the uids of the seeded partners, a LocationRecord builder
 * shaped like the one the profile screens pass on, a polling wait that drives the main looper, and
 * a way to read back the requests that sit in a queue that never sends.
 */
package com.project.fiveminutesdate.NormalChat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.LocationRecord;

/** What the chat tests share: the seeded chat partners and waiting for the app's background work. */
public final class ChatTesting {

    /**
     * These are the same values as PostsTesting's constants, so both suites refer to the same
     * seeded users.
     */
    public static final String ANNA = "f318106e0f2c3b1da69cc3e19416";
    public static final String BEN = "2b32aee750fc32c2a5de6f4436c7";

    private ChatTesting() {
    }

    /** A seeded user as the profile screens pass it on in the "user" extra. */
    public static LocationRecord user(String uid, String name) {
        return new LocationRecord(uid, name, "1992-09-03", "", "", "male", "0", "0", "2024-05-01 20:05:00",
                "yes", "English", "Spanish", "public", "2023-05-21", "8");
    }

    /** Lets tasks, the server and the main looper run until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 250 rounds advances the main looper's clock by 20 ms, so the limit is 5 s of
        // looper time. Delayed posts and layout frames therefore run as the time passes.
        for (int i = 0; i < 250; i++) {
            // Advancing the clock also runs the frames that lay out changed lists
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            // The real sleep gives threads outside the looper, such as the server and executors,
            // time to make progress between rounds.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The requests waiting in a stopped queue (the pushes to the push service, which can't go out here). */
    public static List<Request<?>> queued(RequestQueue queue) {
        List<Request<?>> requests = new ArrayList<>();
        // ArrayList.add always returns true, so the filter matches every request. Each request is
        // collected and also cancelled, which leaves the queue empty: a second call returns an
        // empty list.
        queue.cancelAll(request -> requests.add(request));
        return requests;
    }
}
