/*
 * Holds GroupConversation.autoScroll false while the countdown runs, setting it on every tick, and
 * sets it back to true when the time is up. Cancelling the timer skips onFinish and leaves it
 * false.
 */
package app.groupchat;

import android.os.CountDownTimer;

import com.project.fiveminutesdate.GroupChat.GroupConversation;

public class CooldownTimer extends CountDownTimer {

    public final GroupConversation conversation;

    public CooldownTimer(GroupConversation conversation, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.conversation = conversation;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        conversation.autoScroll = false;
    }

    @Override
    public void onFinish() {
        conversation.autoScroll = true;
    }
}
