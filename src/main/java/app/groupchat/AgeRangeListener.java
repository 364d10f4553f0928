/*
 * Shows both slider thumbs as plain numbers. On every range change it writes the same "low - high"
 * string to the visible label and to chat.ageRange, so 18 and 30 give "18 - 30".
 */
package app.groupchat;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

import me.tom.range.slider.RangeSliderView;

public class AgeRangeListener extends RangeSliderView.RangeListener {

    public final CreateGroupChat chat;

    public AgeRangeListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public String formatLowValue(int value) {
        return String.valueOf(value);
    }

    @Override
    public String formatHighValue(int value) {
        return String.valueOf(value);
    }

    @Override
    public void onRangeChanged(int lowValue, int highValue) {
        chat.ageRangeText.setText(lowValue + " - " + highValue);
        chat.ageRange = lowValue + " - " + highValue;
    }
}
