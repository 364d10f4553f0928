package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stands in for Google Play services' SignInButton: a frame showing the sign-in label for its
 * size; clicks go to the listener set on the frame.
 */
public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    private final TextView label;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setSize(SIZE_STANDARD);
    }

    public void setSize(int buttonSize) {
        // Any size but SIZE_WIDE shows "Sign in"; Play services also has an icon-only size that
        // shows no text.
        label.setText(buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}
