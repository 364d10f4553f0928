package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replaces SegmentedButton's SegmentedButtonGroup: a row of the buttons given as its children in
 * the layout, one of them selected (the first at start). A tap on a button selects it and tells
 * the listener its position; the selected button is drawn selected and opaque, the others faded.
 */
public class SegmentedButtonGroup extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private OnClickedButtonListener onClickedButtonListener;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(position);
                    if (onClickedButtonListener != null) {
                        onClickedButtonListener.onClickedButton(position);
                    }
                }
            });
        }
        setPosition(0);
    }

    /**
     * Selects without telling the listener, which hears only taps.
     */
    public void setPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View button = getChildAt(i);
            button.setSelected(i == position);
            button.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }
}
