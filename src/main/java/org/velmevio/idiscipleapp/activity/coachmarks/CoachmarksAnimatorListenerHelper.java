package org.velmevio.idiscipleapp.activity.coachmarks;

import android.animation.Animator;

/**
 * Animator listener for the coach mark pages whose callbacks do nothing, so a page overrides
 * only the one it needs, usually onAnimationEnd.
 */
public class CoachmarksAnimatorListenerHelper implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(final Animator animation) {
        // Nothing to do unless a page overrides it.
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Nothing to do unless a page overrides it.
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        // Nothing to do unless a page overrides it.
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        // Nothing to do unless a page overrides it.
    }
}
