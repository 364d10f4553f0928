/*
 * Opens ShowUserImage for the profile's second picture. It sends the image URL, the fixed title
 * "Picture Modification", modifiable true and slot number 2 under img, then applies a
 * right-to-left transition to the new screen.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.transition.TransitionHelper;

import com.project.fiveminutesdate.UserActivity.MyProfile;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class OpenPicture2Listener implements View.OnClickListener {

    public final MyProfile profile;
    public final String imageUrl;

    public OpenPicture2Listener(MyProfile profile, String imageUrl){
        this.profile = profile;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(profile, ShowUserImage.class);
        intent.putExtra("pic", imageUrl);
        intent.putExtra("username", "Picture Modification");
        intent.putExtra("modifiable", true);
        // Slot 2 is the value that sets this listener apart from the ones for pictures 1 and 3.
        intent.putExtra("img", 2);
        profile.startActivity(intent);
        TransitionHelper.overrideTransition(profile, "right-to-left");
    }
}
