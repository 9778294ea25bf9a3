package app.core.widget.anim.effect;

import android.animation.TimeInterpolator;

/**
 * Swings to either side of the start value and settles back on it, as a head shaking "no".
 */
public class ShakeInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.sin(input * Math.PI * 4) * (1 - input));
    }
}
