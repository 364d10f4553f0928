package app.transition;

import android.app.Activity;
import android.content.Context;

import app.animation.AnimRes;

public class TransitionHelper {

    /**
     * Only an Activity works as context; anything else throws ClassCastException at the cast. The
     * pair applies to the activity's next start or finish, so call this right after startActivity
     * or finish.
     */
    public static void overrideTransition(Context context, String animationTransition) {
        Activity activity = (Activity) context;
        int startingTransition;
        int endingTransition;
        // A null name throws NullPointerException here; an unknown name returns without
        // overriding, so the default animation stays.
        switch(animationTransition){
            case "fadein-to-fadeout": startingTransition = AnimRes.fade_in; endingTransition = AnimRes.fade_out; break;
            case "rotateout-to-rotatein": startingTransition = AnimRes.rotatein_out; endingTransition = AnimRes.rotateout_in; break;
            case "left-to-right": startingTransition = AnimRes.push_left_in; endingTransition = AnimRes.push_left_out; break;
            case "right-to-left": startingTransition = AnimRes.left_to_right; endingTransition = AnimRes.right_to_left; break;
            case "up-to-bottom": startingTransition = AnimRes.up_to_bottom2; endingTransition = AnimRes.bottom_to_up2; break;
            case "bottom-to-up": startingTransition = AnimRes.bottom_to_up; endingTransition = AnimRes.up_to_bottom; break;
            default: return;
        }

        activity.overridePendingTransition(startingTransition, endingTransition);
    }
}
