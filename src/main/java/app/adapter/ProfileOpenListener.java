/*
 * Opens the UserProfil screen for the author of a group message. The click copies the message's
 * user fields into a LocationRecord, passes it as the "user" extra and applies the left-to-right
 * transition after starting the activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.project.fiveminutesdate.UserActivity.UserProfil;

import app.model.LocationRecord;
import app.model.GroupMessage;
import app.transition.TransitionHelper;

public class ProfileOpenListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Arguments map positionally onto LocationRecord's constructor; "private" and "2" are
		// fixed values, not read from the message.
		LocationRecord profile = new LocationRecord(item.userId,item.bio,item.avatarUrl,item.profilePicture,item.school,item.gender,item.joinedDate,item.lastSeen,item.website,item.occupation,item.hobbies,item.relationship,"private",item.language,"2");
		Intent intent = new Intent(owner.activity, UserProfil.class);
		intent.putExtra("user", profile);
		owner.activity.startActivity(intent);
		TransitionHelper.overrideTransition(owner.activity, "left-to-right");
	}

	public final GroupMessageAdapter owner;
	public final GroupMessage item;

	public ProfileOpenListener(GroupMessageAdapter owner, GroupMessage item) {
		this.owner = owner;
		this.item = item;
	}
}
