package lorriren;

import android.content.Context;

/** Runs an action of the server (a lorriren:// schema URL) in the screen that routes schemas. */
public final class ActionDispatcher {

    public void dispatch(Context context, String action) {
        Navigator2.navigate(context, action);
    }
}
