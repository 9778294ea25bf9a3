/*
 * Switches between a normal toolbar and an edit toolbar, plus an optional share bar, by sliding
 * the edit-mode bars in and out with a short animation. setEditing records the requested mode,
 * cancels any animation still running, and then calls showEditBar or hideEditBar. Each of those
 * builds one AnimatorSet, stores it in runningAnimator, and sets visibility in its listener. The
 * edit toolbar drops from above its own height and the share bar rises from below its own height.
 * Each end callback checks isEditing again, so an animation that was overtaken by a newer mode
 * change does not hide the wrong bar.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ModeToolbar {
    /**
     * Duration in milliseconds for both the show and hide animations.
     */
    private static final int ANIM_DURATION = 150;
    @Nullable
    View normalToolbar;
    @NonNull
    Toolbar editToolbar;
    @Nullable
    View shareBar;

    /**
     * Holds the requested mode, not the visible one. It flips before the animation starts, and the
     * end listeners read it to learn whether that request still holds.
     */
    private boolean isEditing = false;

    @Nullable
    private Animator runningAnimator;

    public ModeToolbar(View normalToolbar, Toolbar editToolbar, View shareBar) {
        this.normalToolbar = normalToolbar;
        this.editToolbar = editToolbar;
        this.shareBar = shareBar;
    }

    public void setEditing(boolean editing) {
        if (isEditing == editing) {
            return;
        }
        isEditing = editing;
        // Cancelling also runs the old set's onAnimationEnd, which is why both end listeners check
        // isEditing before hiding anything.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        if (isEditing) {
            showEditBar();
        } else {
            hideEditBar();
        }
    }

    private void showEditBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Starts one toolbar height above the resting position. With a height of 56 px it moves
        // from -56 to 0. Before layout the height is 0, so the bar just appears with no slide.
        animators.add(ObjectAnimator.ofFloat(editToolbar, "translationY", -editToolbar.getHeight(), 0F));
        if (shareBar != null) {
            animators.add(ObjectAnimator.ofFloat(shareBar, "translationY", shareBar.getHeight(), 0F));
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                editToolbar.setVisibility(View.VISIBLE);
                if (shareBar != null) {
                    shareBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips hiding the normal toolbar when this run was cancelled by a switch back out
                // of edit mode.
                if (normalToolbar != null && isEditing) {
                    normalToolbar.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.setDuration(ANIM_DURATION);
        runningAnimator = animatorSet;
        animatorSet.start();
    }

    private void hideEditBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(editToolbar, "translationY", 0F, -editToolbar.getHeight()));
        if (shareBar != null) {
            animators.add(ObjectAnimator.ofFloat(shareBar, "translationY", 0F, shareBar.getHeight()));
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (normalToolbar != null) {
                    normalToolbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A later switch back into edit mode cancels this set and runs this callback, so
                // the bars must stay visible in that case.
                if (isEditing) {
                    return;
                }
                editToolbar.setVisibility(View.GONE);
                if (shareBar != null) {
                    shareBar.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.setDuration(ANIM_DURATION);
        runningAnimator = animatorSet;
        animatorSet.start();
    }
}
