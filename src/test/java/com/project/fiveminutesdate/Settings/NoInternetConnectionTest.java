/*
 * Checks the two buttons of the no-connection screen under Robolectric: try-again only finishes
 * the screen, while leave starts the splash screen with an EXIT extra and a cleared task, and then
 * finishes.
 */
package com.project.fiveminutesdate.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.project.fiveminutesdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoInternetConnectionTest {

    @Test
    public void tryAgainGoesBackAndLeaveClosesTheAppThroughTheSplash() {
        NoInternetConnection retry = Robolectric.buildActivity(NoInternetConnection.class).setup().get();
        retry.findViewById(R.id.try_again_internet).performClick();
        assertTrue(retry.isFinishing());

        // A fresh instance is built for the second button, since the first one is already
        // finishing.
        NoInternetConnection leave = Robolectric.buildActivity(NoInternetConnection.class).setup().get();
        leave.findViewById(R.id.leave_the_app).performClick();
        Intent exit = shadowOf(leave).getNextStartedActivity();
        assertEquals("com.project.fiveminutesdate.SplashScreen.SplashScreen", exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(leave.isFinishing());
    }
}
