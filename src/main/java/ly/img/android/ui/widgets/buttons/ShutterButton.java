/*
 * A shutter button whose pressed-animation background replays on every click. It installs itself
 * as its own click handler and forwards each click to the listener the caller supplied, then
 * restarts the frame animation. Both steps run only after setOnClickListener has been called at
 * least once.
 */
package ly.img.android.ui.widgets.buttons;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import lorriren.xeditor.R;

public class ShutterButton extends Button implements android.view.View.OnClickListener {
    final AnimationDrawable frameAnimation;
    View.OnClickListener listener;

    public ShutterButton(Context context) {
        this(context, null, 0);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.imgly_button_shutter_pressed_animation);
        // The background resource must be an animation-list drawable, or this cast throws a
        // ClassCastException.
        frameAnimation = (AnimationDrawable) getBackground();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The view always receives its own onClick, and the caller's listener is kept separately
        // so it can be called before the animation starts.
        super.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onClick(v);
        playAnimation();
    }

    private void playAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                // AnimationDrawable.start does nothing while the animation is running, so stopping
                // first makes a repeated click restart it from the first frame.
                if (frameAnimation.isRunning()) frameAnimation.stop();
                frameAnimation.start();
            }
        });
    }

}
