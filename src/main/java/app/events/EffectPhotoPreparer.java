package app.events;

import java.util.Arrays;

import app.util3.Logger2;

/** Writes what {@link Monitor} reports to the project's log, under the tag "Monitor". */
public class EffectPhotoPreparer {
    static final String TAG = "Monitor";

    private static final EffectPhotoPreparer INSTANCE = new EffectPhotoPreparer();

    public static EffectPhotoPreparer getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Enum<?> group, String target, boolean immediate, Object... args) {
        Logger2.info(TAG, "event " + group + " " + target + " " + Arrays.toString(args));
    }

    public void reportMetric(Enum<?> group, String target, Object... args) {
        reportMetric(group, target, false, args);
    }

    public void reportMetric(Enum<?> group, String target, boolean immediate, Object... args) {
        Logger2.info(TAG, "metric " + group + " " + target + " " + Arrays.toString(args));
    }

    public void reportMessage(String message) {
        Logger2.info(TAG, message);
    }
}
