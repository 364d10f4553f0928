/*
 * Records Firebase Cloud Messaging (FCM) sends by swapping in its own static Volley queue and
 * listening for queued requests. Each body is parsed as JSON, and "to" and the notification body
 * are kept as one string in sent, in the order queued. It must be built after MainPage.onCreate,
 * which replaces the queue.
 */
package app.profile;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.project.fiveminutesdate.MainPage;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a request queue in MainPage.requestQueue (MainPage.onCreate makes the real one) that is
 * never started, so the FCM sends stay queued here: "to" and the notification's body of each.
 */
final class SentNotifications {

    final List<String> sent = new ArrayList<>();

    SentNotifications() {
        MainPage.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        MainPage.requestQueue.addRequestEventListener((request, event) -> {
            // Only the queued event is recorded, so each request is counted once and the later
            // events of its life are ignored.
            if (event != RequestQueue.RequestEvent.REQUEST_QUEUED)
                return;
            try {
                JSONObject body = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
                sent.add(body.getString("to") + " " + body.getJSONObject("notification").getString("body"));
            } catch (Exception e) {
                // A body that is not the expected JSON fails the test from inside the listener.
                throw new IllegalStateException(e);
            }
        });
    }
}
