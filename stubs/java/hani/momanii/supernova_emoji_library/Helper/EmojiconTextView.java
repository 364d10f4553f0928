package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Replaces the SuperNova emoji library's EmojiconTextView: a plain text view; the system font
 * draws the emoji it holds.
 */
public class EmojiconTextView extends AppCompatTextView {

    /**
     * The library's class also offers a constructor taking only a Context, which this stub lacks.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
