package g.a.f;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the performance-monitoring SDK's entry (under its shrunk name; no registry serves that
 * SDK, and its server can't be reached): a(context, config) sets the SDK up once with the host's
 * context and init settings, which the start (ApmDelegate) waits for and reads. Nothing is reported.
 */
public final class b {
    private static final b INSTANCE = new b();

    public Context context;
    public g.a.f.v.b initConfig;

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    public synchronized void a(Context context, g.a.f.v.b config) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.initConfig = config;
        Log.i("Apm", "init " + config);
        com.bytedance.apm.internal.ApmDelegate.a().startIfReady();
    }
}
