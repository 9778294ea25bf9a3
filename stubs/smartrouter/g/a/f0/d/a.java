package g.a.f0.d;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the URL router SDK's router (under its shrunk name; no registry serves that SDK): a
 * is the one router; e its context, a_4 what loads its route tables, c its settings (c.a the
 * interceptors every route passes), d an interceptor the host may give before the start. The
 * router is ready once its loader has called back (g.a.f0.c).
 */
public final class a {
    public static final a a = new a();

    public Context e;
    public final Loader a_4 = new Loader();
    public final Config c = new Config();
    public Object d;
    public volatile boolean ready;

    /** Loads the route tables, then runs the callback. */
    public static final class Loader {
        public Context context;

        public void a(Context context, Object options, Runnable callback) {
            this.context = context;
            callback.run();
        }
    }

    /** The router's settings. */
    public static final class Config {
        public List<Object> a;
    }
}
