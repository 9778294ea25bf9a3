/*
 * Animates a view between two rectangles. An int runs from 0 to 300 through a cubic Bezier
 * interpolator and is turned into progress from 0 to 1. On each frame it reports progress, writes
 * the mix of startRect and endRect into fromRect, fits fromRect into currentRect with the result
 * written to toRect, and invalidates targetView. startRect and endRect must both be set before
 * animateTo, or the call does nothing.
 */
package app.preview.detail;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.anim.AnimatorEndListener;

public class PreviewTransitionAnimator {
    public View targetView;
    public ValueAnimator animator;
    public final Rect fromRect;
    public final Rect toRect;
    public Rect startRect;
    public Rect endRect;
    public Rect currentRect;

    public PreviewTransitionAnimator(View targetView, Rect fromRect, Rect toRect) {
        this.currentRect = new Rect();
        this.targetView = targetView;
        this.fromRect = fromRect;
        this.toRect = toRect;
    }

    public void animateTo(ProgressListener onProgress, AnimatorEndListener doOnAnimationEnd) {
        if (PreviewTransitionAnimator.this.startRect != null && PreviewTransitionAnimator.this.endRect != null) {
            // A running animation is cancelled first so that two animators never write the same
            // rects.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            // No duration is set, so the ValueAnimator default applies; 0..300 divided by 300
            // gives progress, so a value of 150 is 0.5.
            this.animator = ValueAnimator.ofInt(0, 300);
            this.animator.setInterpolator(PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F));
            this.animator.start();
            this.animator.addUpdateListener((valueAnimator) -> {
                int animatedValue = (Integer) valueAnimator.getAnimatedValue();
                float value = ((float) animatedValue * 1.0F) / 300.0F;
                if (onProgress != null) {
                    onProgress.onProgress(value);
                }

                // endRect is passed as the method's fromRect, so progress 0 yields startRect and
                // progress 1 yields endRect.
                this.interpolateRect(value, this.endRect, this.startRect, this.fromRect);
                centerCrop(this.currentRect, this.fromRect, this.toRect);
                this.targetView.invalidate();
            });
            if (doOnAnimationEnd != null) {
                this.animator.addListener(doOnAnimationEnd);
            }
        }
    }

    public final void interpolateRect(float value, Rect fromRect, Rect toRect, Rect target) {
        // Each edge is to + (from - to) * value; for example to.left 0, from.left 100 and value
        // 0.25 give a left of 25.
        target.set(Math.round((float) (fromRect.left - toRect.left) * value) + toRect.left, Math.round((float) (fromRect.top - toRect.top) * value) + toRect.top, Math.round((float) (fromRect.right - toRect.right) * value) + toRect.right, Math.round((float) (fromRect.bottom - toRect.bottom) * value) + toRect.bottom);
    }

    /**
     * Scales the site rect by the smaller of the two bounds-to-site ratios, so it fits inside the
     * bounds, then centers it on one axis. Example: bounds 200x100 and site 400x100 give ratios
     * 0.5 and 1, so factor 0.5 makes 0,0,200,50, which shifts down 25 to 0,25,200,75.
     */
    public static void centerCrop(Rect boundsRect, Rect centerCropSiteRect, Rect targetRect) {
        float siteRectWidth = (float) centerCropSiteRect.width();
        float siteRectHeight = (float) centerCropSiteRect.height();
        boolean cheat1 = (float) boundsRect.width() / siteRectWidth < (float) boundsRect.height() / siteRectHeight;
        float factor;
        if (cheat1) {
            factor = (float) boundsRect.width() / siteRectWidth;
        } else {
            factor = (float) boundsRect.height() / siteRectHeight;
        }

        targetRect.set(0, 0, Math.round(factor * (float) centerCropSiteRect.width()), Math.round(factor * (float) centerCropSiteRect.height()));
        int deltaX;
        // Only one axis is shifted; the other keeps its origin at 0.
        if (!cheat1) {
            deltaX = boundsRect.centerX() - targetRect.centerX();
            targetRect.set(deltaX, targetRect.top, targetRect.right + deltaX, targetRect.bottom);
        } else {
            deltaX = boundsRect.centerY() - targetRect.centerY();
            targetRect.set(0, targetRect.top + deltaX, targetRect.right, targetRect.bottom + deltaX);
        }

    }
}
