/*
 * Animator listener that sets the view fully transparent when the animation starts or is cancelled
 * and fully opaque when it ends; repeats change nothing.
 */
package fr.ixsator.android_v3.tool;

import android.animation.Animator;
import android.view.View;

class FadeOutAnimatorListener implements Animator.AnimatorListener {
    private final View view;

    FadeOutAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setAlpha(0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator.cancel calls onAnimationEnd after onAnimationCancel, so a cancelled run still
        // ends at alpha 1.
        view.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setAlpha(0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
