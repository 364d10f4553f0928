/*
 * Wraps an anti-aliased Paint with a given text size and color, centered so drawText puts the
 * middle of the label on the given x.
 */
package app.slider.drawing;

import android.graphics.Paint;

public class LabelPaint {
    public Paint paint;

    public LabelPaint(float textSize, int color) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.paint.setTextSize(textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }
}
