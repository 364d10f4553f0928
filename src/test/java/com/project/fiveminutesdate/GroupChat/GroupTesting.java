/*
 * Shared helpers for the group chat tests. They provide a polling wait that keeps draining the
 * main looper, a row lookup that forces the list to lay out first, and the seeded group as the
 * group list passes it to the conversation screen.
 */
package com.project.fiveminutesdate.GroupChat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ExtendedInfo;

import java.util.function.BooleanSupplier;

/**
 * What the group chat tests share: waiting for the background work whose results arrive on the
 * main looper, the rows of a list, and the seeded group.
 */
public final class GroupTesting {

    // Seeded users' uids (TestServer.signIn gives the same)
    public static final String ANNA = "f318106e0f2c3b1da69cc3e19416";
    public static final String BEN = "2b32aee750fc32c2a5de6f4436c7";
    public static final String CLARA = "e18a2babf6a0369bb28a7e932d38";

    private GroupTesting() {
    }

    public static void await(BooleanSupplier done) {
        // Checks the condition before each pass, then idles the main looper and sleeps 25 ms. With
        // up to 400 passes that is about ten seconds of real sleep before the final check fails
        // with "timed out".
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        // The exact 1080 by 4000 size gives room for many rows. A position that still ends up off
        // screen has no holder, and the next line then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The seeded group "Language Tandem" by Ben, as the group list hands it on. */
    public static ExtendedInfo tandemGroup() {
        return new ExtendedInfo(BEN, "Language Tandem", "Swap languages over video.", "2024-04-20 12:00:00",
                "group_tandem", "http://203.0.113.10/uploads/group_tandem.png", "18-79", "both", "all");
    }
}
