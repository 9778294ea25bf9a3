package app.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that acts on the animation's end only; subclasses override onAnimationEnd.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
