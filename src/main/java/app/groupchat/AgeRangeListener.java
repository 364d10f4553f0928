package app.groupchat;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

import me.tom.range.slider.RangeSliderView;

public class AgeRangeListener extends RangeSliderView.a {

    public final CreateGroupChat chat;

    public AgeRangeListener(CreateGroupChat chat) {
        this.chat = chat;
    }

    @Override
    public String a(int value) {
        return String.valueOf(value);
    }

    @Override
    public String b(int value) {
        return String.valueOf(value);
    }

    @Override
    public void a(int lowValue, int highValue) {
        chat.ageRangeText.setText(lowValue + " - " + highValue);
        chat.ageRange = lowValue + " - " + highValue;
    }
}
