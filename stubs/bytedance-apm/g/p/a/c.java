package g.p.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the monitoring SDK's foreground tracker (under its shrunk name; no registry serves that
 * SDK). Once the tracker (d) is registered, p is true and the listeners hear each switch between
 * foreground and background; a listener set in l before that is added when it starts.
 */
public final class c {
    /** Hears the app go to the foreground (true) or the background (false). */
    public interface a {
        void a(boolean foreground);
    }

    public static volatile boolean p;
    public static volatile a l;

    private static final c INSTANCE = new c();
    private final List<a> listeners = new CopyOnWriteArrayList<>();

    private c() {
    }

    public static c b() {
        return INSTANCE;
    }

    public void a(a listener) {
        listeners.add(listener);
    }

    void dispatch(boolean foreground) {
        for (a listener : listeners) {
            listener.a(foreground);
        }
    }
}
