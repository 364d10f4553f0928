/*
 * Countdown for a timed chat that shows the remaining minutes and seconds on each tick, fires
 * prompts at whole-minute marks and closes the chat at zero. The four-minute mark reveals and
 * enables the like button. The two- and one-minute marks show a warning toast and vibrate unless
 * the vibrate preference is off. When it finishes, it sets joined and ends the activity.
 */
package app.match.chat;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.FivedGame.FivedChat;

import java.util.concurrent.TimeUnit;

public class MatchCountdownTimer extends CountDownTimer {
    public final FivedChat chat;

    @Override
    public void onFinish() {
        chat.joined = true;
        Toast.makeText(this.chat, "Time is over and no mutual likes", Toast.LENGTH_SHORT).show();
        chat.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are the remainder after whole minutes are removed, so 125000 ms shows "2 min, 5
        // sec".
        chat.countdownView.setText("" + String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

        // Truncation to whole seconds makes this true for any tick between 120000 and 120999 ms.
        // An interval longer than one second can skip that window, and one shorter than a second
        // can fire the prompt twice; the same holds for the four- and one-minute checks.
        if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) == 2 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) == 0) {
            try {
                Toast.makeText(this.chat, "Less than 2 minutes left.", Toast.LENGTH_SHORT).show();
                if (this.chat.preferences.getBoolean("vibrate", true)) {
                    FivedChat.vibrate(this.chat, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) == 4 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) == 0) {
            try {
                this.chat.likeButton.setVisibility(View.VISIBLE);
                this.chat.likeButton.setEnabled(true);
                Toast.makeText(this.chat, "Now you can like each other!", Toast.LENGTH_SHORT).show();
                if (this.chat.preferences.getBoolean("vibrate", true)) {
                    FivedChat.vibrate(this.chat, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) == 1 && TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) == 0) {
            try {
                Toast.makeText(this.chat, "Chat will be closed in less than 1 minute", Toast.LENGTH_SHORT).show();
                if (this.chat.preferences.getBoolean("vibrate", true)) {
                    FivedChat.vibrate(this.chat, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MatchCountdownTimer(FivedChat chat, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chat = chat;
    }
}
