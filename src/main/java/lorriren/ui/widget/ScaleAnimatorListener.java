/*
 * Finishes each scale animation of ViewScaleSwitcher. It commits the animated value as the settled
 * factor and leaves visible only the child that matches an end state. It then reports the end to
 * the listener and repaints both children with the final factor.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.view.View;

class ScaleAnimatorListener implements Animator.AnimatorListener {
    final ViewScaleSwitcher switcher;

    ScaleAnimatorListener(ViewScaleSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switcher.factor = switcher.curFactor;
        // At 0 only child 0 shows and at 1 only child 1. A value strictly between keeps both
        // visible.
        if (switcher.factor <= 0) {
            switcher.getChildAt(0).setVisibility(View.VISIBLE);
            switcher.getChildAt(1).setVisibility(View.INVISIBLE);
        } else if (switcher.factor >= 1) {
            switcher.getChildAt(0).setVisibility(View.INVISIBLE);
            switcher.getChildAt(1).setVisibility(View.VISIBLE);
        }
        if (switcher.onScaleListener != null) {
            switcher.onScaleListener.onScaleEnd(switcher.factor);
        }
        switcher.invalidateChildren();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
