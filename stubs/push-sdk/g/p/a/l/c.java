package g.p.a.l;

import android.util.Log;

/**
 * Stand-in for the push SDK's log (no registry serves that SDK): a writes an info line, b a debug
 * line and c a warning, each under the caller's tag.
 */
public final class c {
    private c() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
