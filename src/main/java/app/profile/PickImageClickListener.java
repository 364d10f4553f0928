/*
 * Hands any tap on the view it is set on to ShowUserImage.openGallery, for the activity it was
 * built with.
 */
package app.profile;

import android.view.View;

import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class PickImageClickListener implements View.OnClickListener {

    public final ShowUserImage imageActivity;

    public PickImageClickListener(ShowUserImage imageActivity){
        this.imageActivity = imageActivity;
    }

    @Override
    public void onClick(View view) {
        ShowUserImage.openGallery(imageActivity);
    }
}
