/*
 * Holds the splash screen for 2.5 seconds on a worker thread, then opens Authentication,
 * forwarding the category extra when the launching intent carries one, and finishes the splash
 * screen.
 */
package app.core.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.project.fiveminutesdate.Authentication.Authentication;
import com.project.fiveminutesdate.SplashScreen.SplashScreen;

public class SplashDelayTask extends AsyncTask<Void, Void, Void>
{
    public final SplashScreen screen;

    public SplashDelayTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        try
        {
            Thread.sleep(2500);

            Intent intent = new Intent(screen, Authentication.class);

            // Copied only when present, so Authentication sees no category key otherwise.
            if (screen.getIntent().hasExtra("category"))
                intent.putExtra("category", screen.getIntent().getStringExtra("category"));

            screen.startActivity(intent);
            screen.finish();
        }
        catch (Exception e)
        {

        }
        return null;
    }
}
