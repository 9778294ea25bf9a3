package app.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Builds one animation of a view's properties; start() runs it with the duration and interpolator
 * set on the builder.
 */
public class AnimatorBuilder {
    public View target;
    private PropertyValuesHolder[] values = new PropertyValuesHolder[0];
    public TimeInterpolator interpolator;
    public AnimatorEndListener endListener;
    public long duration = 300;
    /** The animation that start() runs: update listeners added to it beforehand hear every frame. */
    public final ObjectAnimator animator = new ObjectAnimator();

    /** A builder with no view yet: set target, then add properties. */
    public AnimatorBuilder() {
    }

    private AnimatorBuilder(View view, PropertyValuesHolder... values) {
        this.target = view;
        this.values = values;
    }

    /** Fades the view from one alpha to another. */
    public static AnimatorBuilder of(View view, float fromAlpha, float toAlpha) {
        return ofAlpha(view, fromAlpha, toAlpha);
    }

    /** Animates one more property of the target from one value to another. */
    public AnimatorBuilder addProperty(AnimatedProperty property, float from, float to) {
        PropertyValuesHolder[] more = java.util.Arrays.copyOf(values, values.length + 1);
        more[values.length] = PropertyValuesHolder.ofFloat(property.property, from, to);
        values = more;
        return this;
    }

    /** A builder for the view with no property yet; translationX sets one. */
    public static AnimatorBuilder of(View view) {
        return new AnimatorBuilder(view);
    }

    /** Moves the view along x from one offset to another. */
    public AnimatorBuilder translationX(float from, float to) {
        values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to)};
        return this;
    }

    /** Moves the view along y from one offset to another. */
    public AnimatorBuilder translationY(float from, float to) {
        values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to)};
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

    /** Starts the animation and returns it, so a caller can cancel it. */
    public AnimatorSet start() {
        animator.setTarget(target);
        animator.setValues(values);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (endListener != null) {
            animator.addListener(endListener);
        }
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
        return set;
    }
}
