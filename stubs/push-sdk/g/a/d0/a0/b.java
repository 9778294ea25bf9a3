package g.a.d0.a0;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the push SDK's account binding (under its shrunk name; no registry serves that SDK,
 * and its server can't be reached): a(context) is the one binding of the process, d the log user
 * id it last took, a the push client it hands that id to once one has registered.
 */
public final class b {
    private static b instance;

    public String d;
    public final AtomicReference<Object> a = new AtomicReference<>();

    private b() {
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
