/*
 * Routes every touch on the view to EffectImagePreviewFragment.onContrastTouch with the held
 * fragment. It returns true, so the event is consumed and later events of the gesture keep
 * arriving.
 */
package app.effect.preview;

import android.view.MotionEvent;
import android.view.View;

public final class MenuTouchListener implements View.OnTouchListener {
    private final EffectImagePreviewFragment fragment;

    public MenuTouchListener(EffectImagePreviewFragment effectImagePreviewFragment) {
        this.fragment = effectImagePreviewFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EffectImagePreviewFragment.onContrastTouch(this.fragment, view, motionEvent);
        return true;
    }
}
