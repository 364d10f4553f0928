/*
 * Maps a transition name to a pair of animation resources and applies them to the activity's
 * pending transition. A name that matches no case returns without changing anything.
 */
package app.transition;

import android.app.Activity;
import android.content.Context;

import com.project.fiveminutesdate.R;

public class TransitionHelper {

    public static void overrideTransition(Context context, String animationTransition) {
        // The cast throws ClassCastException unless the context is an Activity, for example when
        // given an application context.
        Activity activity = (Activity) context;
        int startingTransition;
        int endingTransition;
        switch(animationTransition){
            case "fadein-to-fadeout": startingTransition = R.anim.fade_in; endingTransition = R.anim.fade_out; break;
            case "rotateout-to-rotatein": startingTransition = R.anim.rotatein_out; endingTransition = R.anim.rotateout_in; break;
            case "left-to-right": startingTransition = R.anim.push_left_in; endingTransition = R.anim.push_left_out; break;
            case "right-to-left": startingTransition = R.anim.left_to_right; endingTransition = R.anim.right_to_left; break;
            case "up-to-bottom": startingTransition = R.anim.up_to_bottom2; endingTransition = R.anim.bottom_to_up2; break;
            case "bottom-to-up": startingTransition = R.anim.bottom_to_up; endingTransition = R.anim.up_to_bottom; break;
            default: return;
        }

        // The first argument animates the incoming activity and the second the outgoing one, so
        // the order within each case matters.
        activity.overridePendingTransition(startingTransition, endingTransition);
    }
}
