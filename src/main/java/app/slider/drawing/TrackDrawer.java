/*
 * Holds the paints for the left, highlighted and right parts of a slider track and draws any part
 * as a rounded bar. The left and right paints share the track color but are separate objects, so
 * either can be restyled alone.
 */
package app.slider.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TrackDrawer {
    public float height;
    public float radius;
    public Paint leftPaint;
    public Paint highlightPaint;
    public Paint rightPaint;

    public TrackDrawer(float height, int trackColor, int highlightColor) {
        this.height = height;
        // A corner radius of half the height ends each segment in a full semicircle, so a 6-pixel
        // track gets 3-pixel rounded caps.
        this.radius = height / 2;

        this.leftPaint = new Paint();
        this.leftPaint.setAntiAlias(true);
        this.leftPaint.setColor(trackColor);
        this.leftPaint.setStyle(Paint.Style.FILL);

        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(highlightColor);
        this.highlightPaint.setStyle(Paint.Style.FILL);

        this.rightPaint = new Paint();
        this.rightPaint.setAntiAlias(true);
        this.rightPaint.setColor(trackColor);
        this.rightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Here y is the top edge of the bar, not its center, so callers subtract half the height from
     * the track's center line.
     */
    public void drawSegment(Canvas canvas, Paint paint, float x, float width, float y) {
        RectF rect = new RectF(x, y, x + width, y + this.height);
        canvas.drawRoundRect(rect, this.radius, this.radius, paint);
    }
}
