/*
 * Click listener whose onClick has no effect; the private constructor leaves INSTANCE as the only
 * object.
 */
package app.transmission.callbacks;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
