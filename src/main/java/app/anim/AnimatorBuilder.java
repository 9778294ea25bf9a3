package app.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.Arrays;

/**
 * Builds one animation of a view's properties; start() runs it with the duration and interpolator
 * set on the builder.
 */
public class AnimatorBuilder {
    public View target;
    private PropertyValuesHolder[] values;
    public TimeInterpolator interpolator;
    public AnimatorEndListener endListener;
    public long duration = 300;

    /** A builder with no view and no property yet; set target and add properties. */
    public AnimatorBuilder() {
        this((View) null);
    }

    private AnimatorBuilder(View view, PropertyValuesHolder... values) {
        this.target = view;
        this.values = values;
    }

    /** A builder for the view with no property yet; translationX sets one. */
    public static AnimatorBuilder of(View view) {
        return new AnimatorBuilder(view);
    }

    /** Fades the view from one alpha to another. */
    public static AnimatorBuilder of(View view, float from, float to) {
        return ofAlpha(view, from, to);
    }

    /** Animates one more property of the target from one value to another. */
    public AnimatorBuilder addProperty(AnimatedProperty property, float from, float to) {
        values = Arrays.copyOf(values, values.length + 1);
        values[values.length - 1] = PropertyValuesHolder.ofFloat(property.property, from, to);
        return this;
    }

    /** Moves the view along x from one offset to another. */
    public AnimatorBuilder translationX(float from, float to) {
        values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to)};
        return this;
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
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, values);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }
}
