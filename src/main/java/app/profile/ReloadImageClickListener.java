package app.profile;

import android.view.View;

import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class ReloadImageClickListener implements View.OnClickListener {

    public final ShowUserImage imageActivity;

    public ReloadImageClickListener(ShowUserImage imageActivity){
        this.imageActivity = imageActivity;
    }

    @Override
    public void onClick(View view) {
        ShowUserImage.openGallery(imageActivity);
    }
}
