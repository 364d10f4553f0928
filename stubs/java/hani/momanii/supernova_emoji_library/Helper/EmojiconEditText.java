package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Replaces the SuperNova emoji library's EmojiconEditText: a plain edit text; the system font
 * draws the emoji it holds.
 */
public class EmojiconEditText extends AppCompatEditText {

    /**
     * The library's class also offers a constructor taking only a Context, which this stub lacks.
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
