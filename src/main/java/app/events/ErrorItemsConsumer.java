package app.events;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The timing channels behind {@link Monitor}: queryChannel starts one for a target and a thread or
 * tag, and an access opened on it later reads the milliseconds since.
 */
public final class ErrorItemsConsumer {
    public static final Channels channels = new Channels();

    private ErrorItemsConsumer() {
    }

    public static RegistryAccess open(String target, String key) throws Exception {
        Long start = channels.starts.get(target + "/" + key);
        if (start == null) {
            throw new IllegalStateException("no channel " + target + " for " + key);
        }
        return new RegistryAccess(start);
    }

    public static RegistryAccess openStream(String target, String key) throws Exception {
        return open(target, key);
    }

    public static final class Channels {
        public volatile long clockOffset;
        final ConcurrentHashMap<String, Long> starts = new ConcurrentHashMap<>();

        /** Starts (or restarts) the channel and returns its start time. */
        public long query(String target, String key) {
            long now = SystemClock.elapsedRealtime();
            starts.put(target + "/" + key, now);
            return now;
        }
    }

    public static final class RegistryAccess {
        private final long start;

        RegistryAccess(long start) {
            this.start = start;
        }

        public long read() {
            return SystemClock.elapsedRealtime() - start;
        }

        public long elapsed() {
            return read();
        }
    }
}
