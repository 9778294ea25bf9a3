package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The activity behind a view's or dialog's context; an instance is the sign-in screen's flow, which
 * the screen hands out as its own service.
 */
public final class ActivityHelper {
    private static final String SERVICE = "lorriren.activity_helper";

    private final FlowController flow;

    ActivityHelper(FlowController flow) {
        this.flow = flow;
    }

    /** Whether the service name is the one under which a sign-in screen hands out its helper. */
    public static boolean isOwnService(String name) {
        return SERVICE.equals(name);
    }

    /** Shows the sign-in screen's first scene, once its stage is laid out. */
    public static void attach(Activity activity) {
        ((ActivityHelper) activity.getSystemService(SERVICE)).flow.showStart();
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
