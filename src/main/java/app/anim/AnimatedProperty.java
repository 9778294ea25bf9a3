/*
 * Pairs each name with the View float property that AnimatorBuilder.addProperty wraps in a
 * PropertyValuesHolder to animate between two values.
 */
package app.anim;

import android.util.Property;
import android.view.View;

/**
 * The view properties an {@link AnimatorBuilder} animates.
 */
public enum AnimatedProperty {
    ALPHA(View.ALPHA),
    ROTATION(View.ROTATION),
    SCALE_X(View.SCALE_X),
    SCALE_Y(View.SCALE_Y),
    TRANSLATION_Y(View.TRANSLATION_Y);

    final Property<View, Float> property;

    AnimatedProperty(Property<View, Float> property) {
        this.property = property;
    }
}
