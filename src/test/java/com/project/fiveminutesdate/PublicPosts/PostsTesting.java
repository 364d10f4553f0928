/*
 * Helpers shared by the public posts tests. await drives the main looper until a condition holds.
 * signInModerator sets the signed-in user through reflection, and recordingQueue captures requests
 * that are never sent. row lays a RecyclerView out at a fixed size so that a position's view
 * holder exists. The uid constants must match the users the server seeds.
 */
package com.project.fiveminutesdate.PublicPosts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the public posts tests share: the seeded users, the moderator, waiting for the background
 * work whose results arrive on the main looper, the FCM queue and the rows of a list.
 */
final class PostsTesting {

    // Seeded users' uids (TestServer.signIn gives the same)
    static final String ANNA = "f318106e0f2c3b1da69cc3e19416";
    static final String BEN = "2b32aee750fc32c2a5de6f4436c7";
    /**
     * The seeded user who likes post_anna.
     */
    static final String CLARA = "e18a2babf6a0369bb28a7e932d38";
    // The moderator account PostAdapter names
    static final String MODERATOR = "opIsb6vUbohUDlAJbVETFSg7RcJ2";

    private PostsTesting() {
    }

    static void await(BooleanSupplier done) {
        // The loop checks the condition before every round and stops at most after 400 rounds of
        // 25 ms, about 10 s. idle() runs only the main-looper tasks that are due now and does not
        // advance the clock, unlike ChatTesting.waitFor.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Turning the interruption into an AssertionError spares every caller a throws
                // clause.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so success on the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Signs the moderator in. Its uid is written in PostAdapter, and no account of the sign-in
     * stand-in derives it, so the stand-in's user is set directly.
     */
    static void signInModerator() throws ReflectiveOperationException {
        // Reflection reaches a constructor of FirebaseUser that takes four Strings, and the
        // currentUser field of the FirebaseAuth singleton. The new user is built from MODERATOR, a
        // display name, null and the Google provider id, and it replaces whoever was signed in.
        Constructor<FirebaseUser> user = FirebaseUser.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
        user.setAccessible(true);
        Field currentUser = FirebaseAuth.class.getDeclaredField("currentUser");
        currentUser.setAccessible(true);
        currentUser.set(FirebaseAuth.getInstance(), user.newInstance(MODERATOR, "Moderator", null, GoogleAuthProvider.PROVIDER_ID));
    }

    /**
     * A request queue that is never started, for MainPage's FCM sends: they can't arrive here, so
     * the tests follow them to the queue. The requests queued on it are added to the list.
     */
    static RequestQueue recordingQueue(final List<Request<?>> queued) {
        // The queue uses NoCache and a HurlStack network but is never started, so its requests
        // only wait and are never sent.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // Adding a request fires REQUEST_QUEUED, so the list receives each request at the moment
        // it is added. Later events are ignored.
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                    queued.add(request);
            }
        });
        return queue;
    }

    /** The row at a position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring exactly 1080 by 4000 px gives the RecyclerView room for the rows it binds. A
        // position that falls outside that height has no view holder, and itemView then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
