package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replaces the SuperNova emoji library's EmojIconActions: once ShowEmojIcon has run, the emoji
 * button toggles between the soft keyboard and a panel of emoji (the Unicode emoticons block) at
 * the bottom of the root view. A tapped emoji replaces the selection of the focused edit text
 * (the first one given when none has focus). The button shows the keyboard icon while the panel
 * is open and the smiley icon otherwise (icons from setIconsIds; none set keeps the button's own).
 */
public class EmojIconActions {

    private static final int FIRST_EMOTICON = 0x1F600;
    private static final int LAST_EMOTICON = 0x1F64F;
    private static final int PANEL_COLUMNS = 8;
    private static final int PANEL_HEIGHT_DP = 250;

    private final Context context;
    private final View rootView;
    private final ImageView emojiButton;
    private final List<EmojiconEditText> editTexts = new ArrayList<>();
    private int keyboardIcon, smileyIcon;
    private PopupWindow panel;

    public EmojIconActions(Context context, View rootView, EmojiconEditText emojiconEditText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.emojiButton = emojiButton;
        editTexts.add(emojiconEditText);
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                } else {
                    openPanel();
                }
            }
        });
    }

    public void addEmojiconEditTextList(EmojiconEditText... emojiconEditTexts) {
        Collections.addAll(editTexts, emojiconEditTexts);
    }

    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
    }

    private void openPanel() {
        final EmojiconEditText target = focusedEditText();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        // Only the emoticons block is offered, in one grid with no category tabs, recents or
        // backspace key, which the library's popup has.
        final List<String> emoji = new ArrayList<>();
        for (int codePoint = FIRST_EMOTICON; codePoint <= LAST_EMOTICON; codePoint++) {
            emoji.add(new String(Character.toChars(codePoint)));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(PANEL_COLUMNS);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Editable text = target.getText();
                int start = Math.max(target.getSelectionStart(), 0);
                int end = Math.max(target.getSelectionEnd(), 0);
                text.replace(Math.min(start, end), Math.max(start, end), emoji.get(position));
            }
        });

        // The panel height is fixed, whereas the library measures the soft keyboard and sizes its
        // popup to the keyboard's height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PANEL_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        panel = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, height);
        panel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showIcon(smileyIcon);
                target.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        panel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        showIcon(keyboardIcon);
    }

    private EmojiconEditText focusedEditText() {
        for (EmojiconEditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        return editTexts.get(0);
    }

    private void showIcon(int icon) {
        // Zero means no icon was set, so the button keeps its image, whereas the library's class
        // starts out with its own keyboard and smiley drawables.
        if (icon != 0) {
            emojiButton.setImageResource(icon);
        }
    }
}
