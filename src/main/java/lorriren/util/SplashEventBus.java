package lorriren.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The splash and welcome screens' events, by number (4: the welcome is done, 11: the user goes on as a
 * guest, 13: the splash media ended): whoever posts one reaches each registered listener.
 */
public final class SplashEventBus {
    private static final SplashEventBus INSTANCE = new SplashEventBus();

    private final List<Event.Listener> listeners = new CopyOnWriteArrayList<>();
    private final ThreadLocal<Integer> delivering = new ThreadLocal<>();

    public static SplashEventBus getInstance() {
        return INSTANCE;
    }

    public void register(Event.Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Event.Listener listener) {
        listeners.remove(listener);
    }

    /** Hands the event, on the caller's thread, to each listener. */
    public void post(int event) {
        Integer outer = delivering.get();
        delivering.set(event);
        try {
            for (Event.Listener listener : listeners) {
                listener.onEvent(event);
            }
        } finally {
            delivering.set(outer);
        }
    }

    public void postEvent(int event) {
        post(event);
    }

    /** Called by a listener while it is handed an event: hands that same event on to another listener. */
    public void forward(Event.Listener listener) {
        Integer event = delivering.get();
        if (event != null) {
            listener.onEvent(event);
        }
    }

    public static final class Event {
        private Event() {
        }

        public interface Listener {
            void onEvent(int event);
        }
    }
}
