/*
 * Does nothing in the background and uses AsyncTask only to call page.chatFragment.refresh on the
 * main thread afterward. Any exception from that call is printed and ignored.
 */
package app.core;

import android.os.AsyncTask;

import com.project.fiveminutesdate.MainPage;

public class MainPageRefreshTask extends AsyncTask<Void, Void, Void> {

    public final MainPage page;

    public MainPageRefreshTask(MainPage paged)
    {
        page=paged;
    }


    @Override
    public Void doInBackground(Void... voids) {

        return null;
    }

    @Override
    public void onPostExecute(Void voids) {
        try {
            page.chatFragment.refresh();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
