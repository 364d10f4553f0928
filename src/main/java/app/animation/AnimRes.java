package app.animation;

import com.project.fiveminutesdate.R;

/**
 * Anim resource ids of the screen transitions that TransitionHelper applies.
 */
public final class AnimRes {

	public static final int bottom_to_up=R.anim.bottom_to_up;
	public static final int bottom_to_up2=R.anim.bottom_to_up2;
	public static final int fade_in=R.anim.fade_in;
	public static final int fade_out=R.anim.fade_out;
	public static final int left_to_right=R.anim.left_to_right;
	public static final int push_left_in=R.anim.push_left_in;
	public static final int push_left_out=R.anim.push_left_out;
	public static final int right_to_left=R.anim.right_to_left;
	public static final int rotatein_out=R.anim.rotatein_out;
	public static final int rotateout_in=R.anim.rotateout_in;
	public static final int up_to_bottom=R.anim.up_to_bottom;
	public static final int up_to_bottom2=R.anim.up_to_bottom2;
}
