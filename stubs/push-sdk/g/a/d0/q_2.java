package g.a.d0;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's service (under its shrunk name; no registry serves that SDK, and its
 * server can't be reached): a(params, force) keeps the common parameters that its requests would
 * carry; a non-forced call leaves a parameter already set. start() starts it: with no server, it
 * only records that it runs.
 */
public class q_2 {
    private final Map<String, String> params = new HashMap<>();
    private volatile boolean started;

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void a(Map<String, String> values, boolean force) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (force || !params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
