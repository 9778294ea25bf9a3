/*
 * Click listener that does nothing, shared through INSTANCE wherever a listener must be set.
 */
package app.transmission.callbacks;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
