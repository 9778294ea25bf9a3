package g.a.e.a;

import com.bytedance.android.alog.Alog;

/**
 * Stand-in for the logging SDK's holder of its main instance (under its shrunk name; no registry
 * serves that SDK): set by g.x.b.g.a when the SDK is set up.
 */
public final class b {
    public static volatile Alog a;

    private b() {
    }
}
