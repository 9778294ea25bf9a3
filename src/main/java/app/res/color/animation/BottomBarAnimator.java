package app.res.color.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Slides a bar in from below its place and out again; the bar is GONE while hidden and isHiding
 * is true while the hide animation runs. An update listener, where given, gets the bar's shown
 * height (an Int from 0 to its height) on each frame.
 */
public class BottomBarAnimator {
    private static final long DURATION = 200L;

    public final View targetView;
    public boolean isHiding;

    /** How the bar moves; it slides along y. */
    public enum AnimType { TranslationY }

    public ValueAnimator.AnimatorUpdateListener updateListener;

    public BottomBarAnimator(View targetView) {
        this.targetView = targetView;
    }

    public BottomBarAnimator(View targetView, ValueAnimator.AnimatorUpdateListener updateListener,
            AnimType animType) {
        this.targetView = targetView;
        this.updateListener = updateListener;
    }

    public void show() {
        isHiding = false;
        targetView.animate().cancel();
        targetView.setVisibility(View.VISIBLE);
        targetView.setTranslationY(targetView.getHeight());
        targetView.animate().translationY(0f).setDuration(DURATION).start();
        reportHeight(0, targetView.getHeight());
    }

    private ValueAnimator heightAnimator;

    private void reportHeight(int from, int to) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (updateListener != null) {
            ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
            animator.addUpdateListener(updateListener);
            heightAnimator = animator;
            animator.start();
        }
    }

    public void hide() {
        if (targetView.getVisibility() != View.VISIBLE || isHiding) {
            return;
        }
        isHiding = true;
        reportHeight(targetView.getHeight(), 0);
        targetView.animate().translationY(targetView.getHeight()).setDuration(DURATION)
                .withEndAction(() -> {
                    if (isHiding) {
                        targetView.setVisibility(View.GONE);
                        isHiding = false;
                    }
                }).start();
    }
}
