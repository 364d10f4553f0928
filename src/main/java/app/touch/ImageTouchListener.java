/*
 * Drives an ImageView's matrix from touch events. Each gesture stores the current matrix in
 * savedMatrix, along with its anchor: the start point or the finger midpoint. Every move rebuilds
 * matrix from savedMatrix plus the offset or scale since the gesture began, and the result is set
 * on the view after every event. mode records whether moves drag, zoom or do nothing.
 */
package app.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.project.fiveminutesdate.UserActivity.ShowUserImage;

/**
 * Pinch zoom and drag on the full-screen image of ShowUserImage. One finger moves the image, two
 * fingers scale it around the point between them; the image keeps the matrix it was left with.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    public final Matrix matrix = new Matrix();
    public final Matrix savedMatrix = new Matrix();
    public final PointF start = new PointF();
    public final PointF mid = new PointF();
    public int mode = NONE;
    public float oldDistance = 1f;

    public ImageTouchListener(ShowUserImage imageActivity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            // The first touch takes over the matrix the layout's scale type produced.
            matrix.set(view.getImageMatrix());
            // Copying first keeps the image where the layout drew it when the scale type switches
            // to MATRIX.
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Fingers closer than 10 px give no reliable scale.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    // The pivot is the midpoint of the first two fingers at the moment the second
                    // one lands.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the finger still down does nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // Starting from savedMatrix keeps scales from compounding. Example:
                        // fingers 100 px apart at the start and 150 px apart now give scale 1.5
                        // about mid.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        view.setImageMatrix(matrix);
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    // Distance between the first two fingers
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
