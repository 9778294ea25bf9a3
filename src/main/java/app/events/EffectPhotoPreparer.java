/*
 * One shared instance for the process. Every report is logged with the "Monitor" tag, but only
 * reportEvent and logEvent reach the listeners; metric and message reports stay in the log.
 */
package app.events;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.space.perf.fps.FpsService;
import app.space.util.monitor.FpsTracker;
import app.util3.Logger2;

/**
 * Writes what {@link Monitor} reports to the project's log, under the tag "Monitor", and hands each
 * event to the registered listeners, its arguments under "args".
 */
public class EffectPhotoPreparer {
    static final String TAG = "Monitor";

    private static final EffectPhotoPreparer INSTANCE = new EffectPhotoPreparer();

    public static EffectPhotoPreparer getInstance() {
        return INSTANCE;
    }

    /**
     * Copy-on-write, so a listener can be registered while another thread is iterating the list in
     * reportEvent or logEvent.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void reportEvent(Enum<?> group, String target, boolean immediate, Object... args) {
        Logger2.info(TAG, "event " + group + " " + target + " " + Arrays.toString(args));
        for (EventListener listener : listeners) {
            // Each listener gets a fresh params object, so no listener sees changes another makes.
            // If args cannot be put, a warning is logged and the listener still gets the object
            // without them.
            JSONObject params = new JSONObject();
            try {
                params.put("args", new JSONArray(Arrays.asList(args)));
            } catch (JSONException e) {
                Logger2.warn(TAG, e.getMessage());
            }
            // Only the target and args reach the listener; group and immediate appear at most in
            // the log line.
            listener.onEvent(target, params);
        }
    }

    /** Hands an event with its own parameters to the listeners. */
    public void logEvent(String target, JSONObject params) {
        Logger2.info(TAG, "event " + target + " " + params);
        for (EventListener listener : listeners) {
            // Unlike reportEvent, this hands every listener the same params object.
            listener.onEvent(target, params);
        }
    }

    public void reportMetric(Enum<?> group, String target, Object... args) {
        // Same as the four-argument form with immediate set to false; both only log.
        reportMetric(group, target, false, args);
    }

    public void reportMetric(Enum<?> group, String target, boolean immediate, Object... args) {
        Logger2.info(TAG, "metric " + group + " " + target + " " + Arrays.toString(args));
    }

    public void reportMessage(String message) {
        Logger2.info(TAG, message);
    }

    public FpsTracker createFpsTracker() {
        // Each call creates a new tracker.
        return new FpsService.FpsTrackerImpl();
    }
}
