package solid.ui.flow;

import android.content.Context;

/**
 * teardownContext is meant for a Context that setupContext returned.
 */
public interface ScreenContextFactory {
    /**
     * Create a Context for all inflations of a given Screen.
     */
    Context setupContext(Screen screen, Context baseContext);

    /**
     * Clean up anything from the created Context that would leak.
     *
     * @param context the context.
     */
    void teardownContext(Context context);
}
