package app.ui.network;

import android.content.Context;

/**
 * Interface for objects that are given an Android Context when attached.
 */
public interface ContextAware {
    void onAttach(Context context);
}
