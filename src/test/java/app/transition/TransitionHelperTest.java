/*
 * Checks that overrideTransition sets the enter and exit animations for a known transition name
 * and does nothing for an unknown one.
 */
package app.transition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.project.fiveminutesdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionHelperTest {

    @Test
    public void appliesTheNamedTransitionAndLeavesAnUnknownNameAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransitionHelper.overrideTransition(activity, "left-to-right");
        // An unknown name must not replace the pending transition set by the previous call, so the
        // left-to-right animations are still the ones read below.
        TransitionHelper.overrideTransition(activity, "unknown");
        assertEquals(R.anim.push_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
