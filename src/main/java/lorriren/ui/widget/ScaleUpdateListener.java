/*
 * On each animation frame, copies the animated float into the switcher's live factor and pushes it
 * to both children.
 */
package lorriren.ui.widget;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewScaleSwitcher switcher;

    ScaleUpdateListener(ViewScaleSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switcher.curFactor = (Float) animation.getAnimatedValue();
        switcher.invalidateChildren();
    }
}
