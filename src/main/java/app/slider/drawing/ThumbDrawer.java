/*
 * Draws a round slider thumb as an outlined circle with a solid fill. The fill uses activeColor
 * while the public active flag is set, and the caller toggles that flag between draws.
 */
package app.slider.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ThumbDrawer {
    public float radius;
    public float strokeWidth;
    public Paint strokePaint;
    public Paint fillPaint;
    public boolean active = false;
    public int activeColor;

    public ThumbDrawer(float radius, float strokeWidth, int strokeColor, int activeColor) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.activeColor = activeColor;

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(0);
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, this.radius, this.strokePaint);
        // Inactive thumbs are filled white
        this.fillPaint.setColor(this.active ? this.activeColor : Color.WHITE);
        // Because a stroke is centered on its circle, the fill radius stops at the outline's inner
        // edge. Radius 10 and stroke 4 give an outline from 8 to 12 and a fill of radius 8, so the
        // fill never covers the outline.
        canvas.drawCircle(x, y, this.radius - this.strokeWidth / 2, this.fillPaint);
    }
}
