/*
 * Sets the slide-left or slide-right animation pair for an activity's pending transition; Android
 * applies it only when it is called right after startActivity or finish.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;

import fr.ixsator.android_v3.AnimationIds;

public class ActivityTransitions {
    public static void applySlideLeft(Activity activity) {
        activity.overridePendingTransition(AnimationIds.slide_left_in, AnimationIds.slide_left_out);
    }

    public static void applySlideRight(Activity activity) {
        activity.overridePendingTransition(AnimationIds.slide_right_in, AnimationIds.slide_right_out);
    }
}
