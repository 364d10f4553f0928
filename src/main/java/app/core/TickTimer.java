/*
 * Counts down while holding the static MainPage.firstLaunch false on each tick, then sets it true
 * on finish. With 5000 and 1000 ms, for example, it becomes true again after about five seconds.
 */
package app.core;

import android.os.CountDownTimer;

import com.project.fiveminutesdate.MainPage;

public final class TickTimer extends CountDownTimer {
    public TickTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        MainPage.firstLaunch=false;
    }

    @Override
    public void onFinish() {
        MainPage.firstLaunch=true;
    }
}
