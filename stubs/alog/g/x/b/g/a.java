package g.x.b.g;

import java.io.File;

import alog.bridge.ALogProxy;
import com.bytedance.android.alog.Alog;
import sdk.log.LogWriter;

/**
 * Stand-in for the logging SDK's static entry (under its shrunk name; no registry serves that SDK).
 * a(settings) sets it up once: one log instance (g_4, also g.a.e.a.b.a) takes ALogProxy's lines and
 * writes them to alog.log in the settings' log folder; d_3 tells it is set up, b_4 holds the
 * settings, a_4 the level asked for; a(flag), whether lines also go to the system log, is only kept.
 */
public final class a {
    public static volatile int a_4;
    public static volatile Alog g_4;
    public static volatile boolean d_3;
    public static volatile b b_4;
    public static volatile boolean toSystemLog = true;

    private a() {
    }

    /** Loads the SDK's native library; the stand-in has none. */
    public static void c() {
    }

    public static synchronized void a(b settings) {
        if (d_3) {
            return;
        }
        b_4 = settings;
        if (settings.f != null) {
            LogWriter.setFile(new File(settings.f, "alog.log"));
        }
        Alog alog = new Alog();
        g_4 = alog;
        g.a.e.a.b.a = alog;
        ALogProxy.instance = alog;
        d_3 = true;
    }

    public static void a(boolean systemLog) {
        toSystemLog = systemLog;
    }

    /** Writes out what is buffered; the stand-in's lines are written through, so none is. */
    public static void b() {
    }
}
