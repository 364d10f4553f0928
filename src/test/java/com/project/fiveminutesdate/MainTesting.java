/*
 * Helpers shared by the main page tests. They open MainPage as the start screen would, wait while
 * advancing the main looper between checks, look up the fragment in the page's frame, and return
 * laid-out list rows. openMainPage builds on startMainPage and then waits on shown, so callers get
 * a page whose first fragment is already resumed.
 */
package com.project.fiveminutesdate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the main page, explore, filter and visits tests share: the main page opened behind the
 * start, waiting for the app's background work, and the rows of a list.
 */
public final class MainTesting {

    private MainTesting() {
    }

    /** MainPage as the start opens it after sign-in, with the signed-in user's "user" preferences. */
    public static MainPage openMainPage() throws InterruptedException {
        return openMainPage(new Intent(RuntimeEnvironment.getApplication(), MainPage.class));
    }

    /**
     * MainPage opened with an intent, as a notification opens it. The location permission is
     * granted, as the start asks for it before the main page.
     */
    public static MainPage openMainPage(Intent intent) throws InterruptedException {
        MainPage page = startMainPage(intent).get();
        // The frame stays empty until the page's first fragment transaction runs, so both a null
        // and a not-yet-resumed fragment keep the wait going.
        waitFor(() -> shown(page) != null && shown(page).isResumed());
        return page;
    }

    /** MainPage created, started and resumed from an intent, with its controller for later steps. */
    public static ActivityController<MainPage> startMainPage(Intent intent) {
        // The permission is granted before the activity is built, so the location code finds it
        // already held. Tests that need it refused deny it afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(MainPage.class, intent).setup();
    }

    public static void putUserPreference(String key, String value) {
        // commit() writes synchronously, so the value is stored before the next activity reads the
        // "user" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Lets tasks, the server and the main looper run until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // idleFor advances the paused main looper's clock by 20 ms and runs whatever falls
            // due, and the condition is checked after that. The real sleep gives background
            // threads and the server time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The fragment the main page's frame shows. */
    public static Fragment shown(MainPage page) {
        return page.fragmentManager.findFragmentById(R.id.frame);
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        // The exact 1080 by 2000 size lays out enough rows for the position. A row outside it has
        // no holder, and the next line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
