package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;

/**
 * Replaces the showcase library's GuideView: an overlay over the whole activity that dims all but
 * the target view and shows a message box (title and text) beside it, placed as Gravity.auto
 * says. It takes every touch, and the touch its DismissType names removes it: anywhere, outside
 * the message box, or on the target view.
 */
public class GuideView extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;
    private static final int MARGIN_DP = 16;
    private static final int CORNER_DP = 8;

    private final View target;
    private final DismissType dismissType;
    private final LinearLayout messageView;
    private final RectF targetRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final int margin;

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.targetView;
        dismissType = builder.dismissType;
        margin = dp(MARGIN_DP);
        setWillNotDraw(false);
        dimPaint.setColor(DIM_COLOR);

        messageView = new LinearLayout(builder.context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setPadding(margin, margin / 2, margin, margin / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(CORNER_DP));
        messageView.setBackground(background);
        messageView.addView(textView(builder.title, builder.titleTextSize, Typeface.BOLD));
        messageView.addView(textView(builder.contentText, builder.contentTextSize, Typeface.NORMAL));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(messageView, params);
    }

    /**
     * Only an Activity works as the builder's context: the overlay goes on its window.
     */
    public void show() {
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] origin = new int[2];
        int[] at = new int[2];
        getLocationInWindow(origin);
        target.getLocationInWindow(at);
        float targetLeft = at[0] - origin[0];
        float targetTop = at[1] - origin[1];
        targetRect.set(targetLeft, targetTop, targetLeft + target.getWidth(), targetTop + target.getHeight());

        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();
        int x = Math.max(margin, Math.min((int) targetRect.centerX() - width / 2, getWidth() - margin - width));
        int y = targetRect.centerY() < getHeight() / 2f
                ? (int) targetRect.bottom + margin
                : (int) targetRect.top - margin - height;
        // No indicator line or circle joins the message to the target, though the library draws
        // both.
        messageView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four strips around the target leave it undimmed.
        canvas.drawRect(0, 0, getWidth(), targetRect.top, dimPaint);
        canvas.drawRect(0, targetRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, dimPaint);
        canvas.drawRect(targetRect.right, targetRect.top, getWidth(), targetRect.bottom, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean onMessage = x >= messageView.getLeft() && x < messageView.getRight()
                    && y >= messageView.getTop() && y < messageView.getBottom();
            // Removing the overlay is all that happens, because there is no setGuideListener,
            // whereas the library calls onDismiss on its listener.
            if (dismissType == DismissType.anywhere
                    || (dismissType == DismissType.outside && !onMessage)
                    || (dismissType == DismissType.targetView && targetRect.contains(x, y))) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
        return true;
    }

    private TextView textView(String text, int textSizeSp, int style) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTypeface(null, style);
        if (textSizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Title, text, target and dismiss type are needed; a text size left unset keeps the default.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String contentText;
        private View targetView;
        private DismissType dismissType;
        private int titleTextSize;
        private int contentTextSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * auto is the one placement there is (see Gravity).
         */
        public Builder setGravity(Gravity gravity) {
            // The argument is dropped, so the message is always placed by the auto rule, whereas
            // the library stores the gravity and places by it.
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
