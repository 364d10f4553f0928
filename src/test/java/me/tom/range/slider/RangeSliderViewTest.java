/*
 * Tests RangeSliderView on a 500×100 view with native drawing. The track between the two thumbs is
 * drawn in the highlight colour, and dragging the low thumb changes the low value without passing
 * the high one. The listener reports each change into told.
 */
package me.tom.range.slider;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.project.fiveminutesdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RangeSliderViewTest {
    private RangeSliderView slider;
    /**
     * told[0] and told[1] hold the last low and high values the listener received.
     */
    private final int[] told = new int[2];

    @Before
    public void setUp() {
        slider = new RangeSliderView(RuntimeEnvironment.getApplication());
        // The view is measured and laid out by hand, because it is not attached to a window.
        slider.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 500, 100);
        slider.setOnValueChangedListener(new RangeSliderView.RangeListener() {
            public String formatHighValue(int i) { return String.valueOf(i); }
            public String formatLowValue(int i) { return String.valueOf(i); }
            public void onRangeChanged(int low, int high) { told[0] = low; told[1] = high; }
        });
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is 50, the vertical middle of the 100-pixel-high view.
        slider.onTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void drawsTheSelectedRangeAndDragsTheLowThumbToTheValueUnderTheFinger() {
        slider.setSelectedRange(20, 80);
        Bitmap bitmap = Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(bitmap));
        // A pixel halfway between the two thumbs lies inside the selected range.
        int middle = (int) ((slider.getThumbPosition(20) + slider.getThumbPosition(80)) / 2);
        assertEquals(ContextCompat.getColor(slider.getContext(), R.color.trackHighlightTintColor), bitmap.getPixel(middle, 50));

        touch(MotionEvent.ACTION_DOWN, slider.getThumbPosition(20));
        touch(MotionEvent.ACTION_MOVE, slider.getThumbPosition(50));
        assertEquals(50, told[0]);
        assertEquals(80, told[1]);
    }

    @Test
    public void theLowThumbStopsAtTheHighOne() {
        slider.setSelectedRange(20, 40);
        // Down on the low thumb, then a move past the high thumb at 40: the low value stops at 40,
        // not 90.
        touch(MotionEvent.ACTION_DOWN, slider.getThumbPosition(20));
        touch(MotionEvent.ACTION_MOVE, slider.getThumbPosition(90));
        assertEquals(40, told[0]);
        assertEquals(40, told[1]);
    }
}
