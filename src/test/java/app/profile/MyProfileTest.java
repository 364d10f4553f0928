/*
 * Robolectric tests of anna's profile screen, checking what its controls write to the "user"
 * preferences file, which setUp opens for reading. drag feeds a range slider a down, move and up
 * event at the thumb positions of two values. The screen is always set up first, so it reads the
 * preferences prepared before it and the slider is laid out.
 */
package app.profile;

import static app.profile.Screens.click;
import static app.profile.Screens.confirm;
import static app.profile.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.MyProfile;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import me.tom.range.slider.RangeSliderView;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn("anna");
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * All three events carry the same time and the slider's vertical middle; x comes from
     * getThumbPosition, so it needs the laid-out slider.
     */
    private static void drag(RangeSliderView slider, int from, int to) {
        long now = SystemClock.uptimeMillis();
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getThumbPosition(from), slider.getHeight() / 2f, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, slider.getThumbPosition(to), slider.getHeight() / 2f, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getThumbPosition(to), slider.getHeight() / 2f, 0));
    }

    @Test
    public void theRestrictionsAreStored() {
        MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();

        // Moving the lower thumb from 18 to 25 stores 25 as the minimum, while the maximum stays
        // at 79.
        drag(screen.findViewById(R.id.ageRange_profile), 18, 25);
        // The second segment of the gender control stores "female".
        click(((ViewGroup) screen.findViewById(R.id.gender_limit_segmented)).getChildAt(1));
        click(screen.findViewById(R.id.radio_filter));
        click(screen.findViewById(R.id.europe));
        click(screen.findViewById(R.id.blocked_countries));
        // The index of France in the screen's own array serves as position and id of the list
        // click, so the test holds if the order of the list changes.
        int france = Arrays.asList(screen.countries).indexOf("France");
        dialog().getListView().performItemClick(null, france, france);
        confirm();

        assertEquals(25, prefs.getInt("ageMinRestr", 0));
        assertEquals(79, prefs.getInt("ageMaxRestr", 0));
        assertEquals("female", prefs.getString("gender_limit", null));
        assertEquals("Europe", prefs.getString("continent_restr", null));
        assertEquals("France", prefs.getString("blocked_countries", null));
    }

    @Test
    public void allContinentsStayAllAfterTheirBoxesAreUnticked() {
        // Stored before the screen opens, so it starts with a list of continents; choosing "all"
        // must replace that list with "all".
        prefs.edit().putString("continent_restr", "Asia, Europe").apply();
        MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();

        click(screen.findViewById(R.id.radio_all));

        assertEquals("all", prefs.getString("continent_restr", null));
    }

    @Test
    public void aPictureOpensForModification() {
        prefs.edit().putString("img2", "http://203.0.113.10/uploads/anna2.png").apply();
        MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();

        // Tapping the second picture must start ShowUserImage with its stored URL, the index 2 and
        // the "modifiable" extra.
        click(screen.findViewById(R.id.img2));

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowUserImage.class.getName(), started.getComponent().getClassName());
        assertEquals("http://203.0.113.10/uploads/anna2.png", started.getStringExtra("pic"));
        assertEquals(2, started.getIntExtra("img", 0));
        assertTrue(started.hasExtra("modifiable"));
    }
}
