package app.anim;

import android.view.animation.BounceInterpolator;

/**
 * Eases towards the end value and bounces on it, as a ball dropped on the floor.
 */
public class BounceInterpolator2 extends BounceInterpolator {
}
