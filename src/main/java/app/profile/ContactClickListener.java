package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.UserActivity.UserProfil;

public class ContactClickListener implements View.OnClickListener {
    private final UserProfil profile;

    public void onClick(View v) {
        if (profile.canContact) {
            Intent i = new Intent(profile, ChatConversation.class);
            i.putExtra("user", profile.user);
            profile.startActivity(i);
            l.a.a.a.a(profile, "right-to-left");
        } else {
            Toast.makeText(profile, "Sorry, this user's privacy settings do not allow you to contact them.", Toast.LENGTH_SHORT).show();
        }
    }

    public ContactClickListener(UserProfil profile) {
        this.profile = profile;
    }
}
