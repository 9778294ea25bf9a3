package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The activity behind a view's or dialog's context. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** The activity that this context is or wraps; null when it wraps none (the application, a service). */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The scenes of the sign-in screen that the context belongs to. */
    public static SceneRouter getNavigator(Context context) {
        return SceneRouter.of(context);
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }
}
