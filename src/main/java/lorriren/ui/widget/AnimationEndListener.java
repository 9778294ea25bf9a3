package lorriren.ui.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener for callers that want only the end of an animation.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
