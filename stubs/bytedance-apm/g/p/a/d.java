package g.p.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the monitoring SDK's activity tracker (under its shrunk name; no registry serves that
 * SDK): registered on the application, it counts the started activities and tells the foreground
 * tracker (c) when the first starts and the last stops; a listener waiting in c.l is added then.
 */
public class d implements Application.ActivityLifecycleCallbacks {
    private int started;

    public void a(Application application) {
        synchronized (c.class) {
            if (c.p) {
                return;
            }
            application.registerActivityLifecycleCallbacks(this);
            c.p = true;
            if (c.l != null) {
                c.b().a(c.l);
                c.l = null;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            c.b().dispatch(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            c.b().dispatch(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
