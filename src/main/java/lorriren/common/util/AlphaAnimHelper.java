package lorriren.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Starts short property animations on a view and hands back the running animator, so callers can
 * add an end listener.
 */
public final class AlphaAnimHelper {
    private static final long DURATION = 200L;

    private AlphaAnimHelper() {
    }

    public static Animator animateAlpha(View view, float from, float to) {
        return start(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
    }

    public static Animator translateX(View view, float from, float to) {
        return start(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to));
    }

    private static Animator start(Animator animator) {
        animator.setDuration(DURATION);
        animator.start();
        return animator;
    }
}
