/*
 * Draws a horizontal range slider whose two thumbs pick a low and a high entry from an ordered
 * list of integers. The part of the track between the thumbs is highlighted, and each thumb's
 * value is printed above it. Screen positions come from an entry's index in values through
 * getThumbPosition, and touch moves map x back to an index with the inverse formula. On press,
 * onTouchEvent marks one thumb active and then moves it while dragging, reporting each step to the
 * listener. onDraw repaints everything from lowValue and highValue.
 */
package me.tom.range.slider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.slider.drawing.ColorRes;
import app.slider.drawing.DimenRes;
import app.slider.drawing.LabelPaint;
import app.slider.drawing.StyleableRes;
import app.slider.drawing.ThumbDrawer;
import app.slider.drawing.TrackDrawer;

public class RangeSliderView extends View {

    /**
     * Subclasses supply both labels, which onDraw requests on every redraw. onRangeChanged is
     * called after each move event while a thumb is active, even when neither value changed.
     */
    public static abstract class RangeListener {
        public abstract String formatHighValue(int highValue);

        public abstract void onRangeChanged(int lowValue, int highValue);

        public abstract String formatLowValue(int lowValue);
    }

    public float trackHeight;
    public float thumbRadius;
    public float thumbOutlineWidth;
    public float labelTextSize;
    public float labelOffsetY;
    public int trackColor;
    public int highlightColor;

    public TrackDrawer trackDrawer;
    public ThumbDrawer lowThumb;
    public ThumbDrawer highThumb;
    public LabelPaint lowLabelPaint;
    public LabelPaint highLabelPaint;

    /**
     * These hold list entries, not indices. The order of entries in the list, not their numeric
     * order, decides which position lies further left.
     */
    public int lowValue;
    public int highValue;
    public ArrayList<Integer> values;

    public RangeListener valueListener;
    /**
     * Holds the x of the press that grabbed a thumb, or -1 after a press that missed both; only
     * the overlap rule in the move case reads it.
     */
    public float touchDownX;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each styled attribute falls back to the matching ColorRes or DimenRes default. The
     * TypedArray is recycled once read, and the label offset always comes from resources rather
     * than attributes.
     */
    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RangeSliderView);
        trackColor = typedArray.getColor(StyleableRes.RangeSliderView_trackTintColor, ContextCompat.getColor(context, ColorRes.trackTintColor));
        highlightColor = typedArray.getColor(StyleableRes.RangeSliderView_trackHighlightTintColor, ContextCompat.getColor(context, ColorRes.trackHighlightTintColor));
        Resources resources = context.getResources();
        this.trackHeight = typedArray.getDimension(StyleableRes.RangeSliderView_trackHeight, resources.getDimension(DimenRes.trackHeight));
        this.thumbRadius = typedArray.getDimension(StyleableRes.RangeSliderView_thumbRadius, resources.getDimension(DimenRes.thumbRadius));
        this.thumbOutlineWidth = typedArray.getDimension(StyleableRes.RangeSliderView_thumbOutlineSize, resources.getDimension(DimenRes.thumbOutlineSize));
        this.labelTextSize = typedArray.getDimension(StyleableRes.RangeSliderView_displayTextFontSize, resources.getDimension(DimenRes.displayTextFontSize));
        typedArray.recycle();
        this.labelOffsetY = resources.getDimension(DimenRes.displayTextBasicOffsetY);

        // Both thumbs are outlined in the highlight color and filled with the track color while
        // dragged.
        this.lowThumb =  new ThumbDrawer(this.thumbRadius, this.thumbOutlineWidth, this.highlightColor, this.trackColor);
        this.lowLabelPaint = new LabelPaint(this.labelTextSize, this.highlightColor);
        this.highThumb = new ThumbDrawer(this.thumbRadius, this.thumbOutlineWidth, this.highlightColor, this.trackColor);
        this.highLabelPaint = new LabelPaint(this.labelTextSize, this.highlightColor);
        this.trackDrawer = new TrackDrawer(this.trackHeight, this.trackColor, this.highlightColor);

        // By default the list holds the entries 1 to 100, with the whole range selected.
        this.values = new ArrayList<>();
        for (int i = 1; i <= 100; i++){
            this.values.add(i);
        }
        this.lowValue = 1;
        this.highValue = 100;
    }

    public float getThumbPosition(int value) {
        int valueIndex = this.values.indexOf(value);
        int count = this.values.size();
        float result;
        // The thumb's reach out to the outer edge of its outline, so the first and last entries
        // sit with the thumb edge flush against the view's sides.
        float thumbSize = this.thumbRadius + (this.thumbOutlineWidth / 2);
        if (valueIndex == 0) {
            return thumbSize;
        }
        if (valueIndex == count - 1) {
            return ((float) getWidth()) - thumbSize;
        }
        // Other indices spread over the width between those margins, divided by the entry count.
        // Width 500, thumbSize 12 and 100 entries put index 49 at 12 + 49 * 476 / 100 = 245.24. A
        // value missing from the list has index -1 and lands at 7.24 here, just left of the first
        // entry.
        result = (((float) valueIndex) * (((float) getWidth()) - (2 * thumbSize))) / ((float) count);
        return thumbSize + result;
    }

    /**
     * Stores both values as given, without checking them against the list or each other. It
     * schedules a redraw but does not notify the listener.
     */
    public void setSelectedRange(int low, int high) {
        this.lowValue = low;
        this.highValue = high;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling releases both thumbs and redraws them as inactive.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            this.lowThumb.active = false;
            this.highThumb.active = false;
            invalidate();
            return true;
        }
        float x = event.getX();
        float thumbSize = this.thumbRadius + (this.thumbOutlineWidth / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The low thumb is tested first, so when the thumbs overlap a press grabs the low
                // one. The overlap rule in the move case can then hand the drag to the high thumb.
                float lowX = getThumbPosition(this.lowValue);
                if (x >= lowX - thumbSize && x <= lowX + thumbSize) {
                    this.lowThumb.active = true;
                } else {
                    float highX = getThumbPosition(this.highValue);
                    if (x >= highX - thumbSize && x <= highX + thumbSize) {
                        this.highThumb.active = true;
                    }
                }
                if (this.lowThumb.active || this.highThumb.active) {
                    this.touchDownX = x;
                    break;
                }
                // A miss still returns true, so later move events keep arriving, but they change
                // nothing while both thumbs stay inactive.
                this.touchDownX = -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                // When both thumbs overlap, dragging to the right moves the high thumb
                if (this.lowValue == this.highValue
                        && this.touchDownX > -1
                        && x > this.touchDownX
                        && !this.highThumb.active) {
                    this.lowThumb.active = false;
                    this.highThumb.active = true;
                }
                int countValues = this.values.size();
                // The inverse of getThumbPosition: width 500, thumbSize 12 and 100 values, x = 250
                // gives 100 * (250 - 12) / 476 = 50. The result is then clamped to a valid index.
                int indexCalculated = Math.round((((float) countValues) * (x - thumbSize)) / (((float) getWidth()) - (2 * thumbSize)));
                if (indexCalculated < 0 || indexCalculated > countValues - 1) {
                    indexCalculated = indexCalculated < 0 ? 0 : countValues - 1;
                }

                // A thumb cannot be dragged past the other one
                if (this.lowThumb.active) {
                    // The comparison uses indices, but the stored result is a list entry. Past the
                    // high thumb, the low value snaps to highValue; otherwise it takes the entry
                    // at the computed index.
                    if (indexCalculated > this.values.indexOf(this.highValue)) {
                        indexCalculated = this.highValue;
                    } else {
                        indexCalculated = this.values.get(indexCalculated);
                    }
                    this.lowValue = indexCalculated;
                } else if (this.highThumb.active) {
                    if (indexCalculated < this.values.indexOf(this.lowValue)) {
                        indexCalculated = this.lowValue;
                    } else {
                        indexCalculated = this.values.get(indexCalculated);
                    }
                    this.highValue = indexCalculated;
                }
                // This is reached when no thumb is active, as after a missed press, and returns
                // before notifying or redrawing.
                if (!this.lowThumb.active && !this.highThumb.active) {
                    return true;
                }
                if (this.valueListener != null) {
                    this.valueListener.onRangeChanged(this.lowValue, this.highValue);
                }
                break;
            // Other actions are consumed without effect, including multi-touch pointer events,
            // whose action codes match none of the cases.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // height is the vertical center line shared by thumbs and track. The label y is a text
        // baseline placed above the thumb's top by labelOffsetY.
        float height = getHeight() / 2;
        float lowPosition = getThumbPosition(this.lowValue);
        float highPosition = getThumbPosition(this.highValue);
        float labelPosition = (height - this.thumbRadius) - this.labelOffsetY;
        TrackDrawer track = this.trackDrawer;
        float width = (float) getWidth();
        float trackSize = this.trackHeight;
        float y = height - (trackSize / 2);
        // The three segments split the width at the two thumb centers. Each is skipped when its
        // width is not positive, as when both thumbs share a position.
        if (lowPosition > 0) {
            track.drawSegment(canvas, track.leftPaint, 0, lowPosition, y);
        }
        float segmentWidth = highPosition - lowPosition;
        if (segmentWidth > 0) {
            track.drawSegment(canvas, track.highlightPaint, lowPosition, segmentWidth, y);
        }
        segmentWidth = width - highPosition;
        if (segmentWidth > 0) {
            track.drawSegment(canvas, track.rightPaint, highPosition, segmentWidth, y);
        }
        // Thumbs are drawn after the track so they cover it, and the high thumb is drawn last so
        // it is on top when the two overlap.
        this.lowThumb.draw(canvas, lowPosition, height);
        if (this.valueListener != null) {
            canvas.drawText(this.valueListener.formatLowValue(this.lowValue), lowPosition, labelPosition, this.lowLabelPaint.paint);
        } else {
            canvas.drawText(String.valueOf(this.lowValue), lowPosition, labelPosition, this.lowLabelPaint.paint);
        }
        this.highThumb.draw(canvas, highPosition, height);
        if (this.valueListener != null) {
            canvas.drawText(this.valueListener.formatHighValue(this.highValue), highPosition, labelPosition, this.highLabelPaint.paint);
        } else {
            canvas.drawText(String.valueOf(this.highValue), highPosition, labelPosition, this.highLabelPaint.paint);
        }
    }

    /**
     * Redraws at once so the labels switch to the new formatter; passing null returns to plain
     * numbers.
     */
    public void setOnValueChangedListener(RangeListener valueListener) {
        this.valueListener = valueListener;
        invalidate();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it move the thumbs. It
     * selects the first and last entries, and an empty list throws IndexOutOfBoundsException.
     */
    public void setRangeValues(ArrayList<Integer> values) {
        this.values = values;
        setSelectedRange(values.get(0), values.get(values.size() - 1));
    }

}
