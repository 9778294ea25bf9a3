package app.anim;

import android.util.Property;
import android.view.View;

/** The view properties that an {@link AnimatorBuilder} animates by name. */
public enum AnimatedProperty {
    ALPHA(View.ALPHA);

    public final Property<View, Float> property;

    AnimatedProperty(Property<View, Float> property) {
        this.property = property;
    }
}
