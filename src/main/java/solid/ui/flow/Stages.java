/*
 * Holds a Flow so that a Context can return it as a named system service, and adds static lookups
 * built on that.
 */
package solid.ui.flow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import flow.Flow;

public final class Stages {

    private final Flow flow;

    private static final String APP_FLOW_SERVICE = "app_flow_service";


    public Stages(Flow flow) {
        this.flow = flow;
    }

    /**
     * Works only with a Context whose getSystemService returns a Stages for this key;
     * isAppFlowSystemService lets such a Context recognise the name.
     */
    public static Flow getFlow(Context context) {
        //noinspection ResourceType
        return ((Stages) context.getSystemService(APP_FLOW_SERVICE)).flow;
    }

    public static <T> T getScene(Context context) {
        return Screen.get(context);
    }

    public static Activity getActivity(Context context) {
        Context current = context;

        // Unwraps ContextWrapper layers until an Activity is found; returns null at the end of the
        // chain or at a context that is not a wrapper.
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (current instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper) current;
                current = wrapper.getBaseContext();
                continue;
            }
            break;
        }

        return null;
    }

    public static void loadInitialScene(Context context) {
        Flow flow = getFlow(context);
        // Resets the flow to the screen already on top of its backstack.
        flow.resetTo(flow.getBackstack().current().getScreen());
    }

    public static boolean isAppFlowSystemService(String key) {
        return APP_FLOW_SERVICE.equals(key);
    }
}
