/*
 * Opens a chat with the shown user when the profile allows contact, and otherwise shows a refusal
 * toast. The profile activity serves as the Context for the intent, the toast and the transition.
 */
package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.transition.TransitionHelper;

import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.UserActivity.UserProfil;

public class ContactClickListener implements View.OnClickListener {
    private final UserProfil profile;

    public void onClick(View v) {
        if (profile.visibleToUser) {
            Intent i = new Intent(profile, ChatConversation.class);
            i.putExtra("user", profile.user);
            profile.startActivity(i);
            // Applied right after startActivity, so the chat screen enters with the right-to-left
            // animation.
            TransitionHelper.overrideTransition(profile, "right-to-left");
        } else {
            Toast.makeText(profile, "Sorry, this user's privacy settings do not allow you to contact them.", Toast.LENGTH_SHORT).show();
        }
    }

    public ContactClickListener(UserProfil profile) {
        this.profile = profile;
    }
}
