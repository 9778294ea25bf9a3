package c0.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the network SDK's monitor list (under its shrunk name; no registry serves that SDK):
 * a() is the one list, and a(monitor) adds the app's monitor to it once.
 */
public final class c {
    private static final c INSTANCE = new c();

    public final List<Object> monitors = new CopyOnWriteArrayList<>();

    public static c a() {
        return INSTANCE;
    }

    public void a(Object monitor) {
        if (!monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }
}
