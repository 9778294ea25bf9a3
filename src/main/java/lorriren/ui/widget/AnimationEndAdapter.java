package lorriren.ui.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose users override only the end of the animation; the other callbacks do
 * nothing.
 */
public abstract class AnimationEndAdapter extends AnimatorListenerAdapter {
}
