package app.res.color.animation;

import android.view.View;

/**
 * Slides a bar in from below its place and out again; the bar is GONE while hidden and isHiding
 * is true while the hide animation runs.
 */
public class BottomBarAnimator {
    private static final long DURATION = 200L;

    public final View targetView;
    public boolean isHiding;

    public BottomBarAnimator(View targetView) {
        this.targetView = targetView;
    }

    public void show() {
        isHiding = false;
        targetView.animate().cancel();
        targetView.setVisibility(View.VISIBLE);
        targetView.setTranslationY(targetView.getHeight());
        targetView.animate().translationY(0f).setDuration(DURATION).start();
    }

    public void hide() {
        if (targetView.getVisibility() != View.VISIBLE || isHiding) {
            return;
        }
        isHiding = true;
        targetView.animate().translationY(targetView.getHeight()).setDuration(DURATION)
                .withEndAction(() -> {
                    if (isHiding) {
                        targetView.setVisibility(View.GONE);
                        isHiding = false;
                    }
                }).start();
    }
}
