package app.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Builds one animation of a view's properties; start() runs it with the duration and interpolator
 * set on the builder.
 */
public class AnimatorBuilder {
    private final View view;
    private final PropertyValuesHolder[] values;
    public TimeInterpolator interpolator;
    public long duration = 300;

    private AnimatorBuilder(View view, PropertyValuesHolder... values) {
        this.view = view;
        this.values = values;
    }

    /** Scales the view on both axes from one factor to another. */
    public static AnimatorBuilder scale(View view, float from, float to) {
        return new AnimatorBuilder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
    }

    /** Fades the view from one alpha to another. */
    public static AnimatorBuilder ofAlpha(View view, float from, float to) {
        return new AnimatorBuilder(view, PropertyValuesHolder.ofFloat(View.ALPHA, from, to));
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
