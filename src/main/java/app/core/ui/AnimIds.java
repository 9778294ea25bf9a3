package app.core.ui;

/**
 * The animation ids that the newer code names, each the animation of that name in the one resource table.
 */
public final class AnimIds {
    public static final int rotate = R.anim.rotate;
    public static final int rotate_back = R.anim.rotate_back;
}
