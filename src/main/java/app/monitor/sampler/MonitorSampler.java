package app.monitor.sampler;

import java.util.concurrent.Future;

/**
 * The monitor's sampler: while running, its primary and secondary sampling tasks are scheduled;
 * a failed start stops it and cancels both.
 */
public final class MonitorSampler {
    public static final class Holder {
        public static final MonitorSampler INSTANCE = new MonitorSampler();
    }

    public volatile boolean running;
    public volatile Future<?> primaryTask;
    public volatile Future<?> secondaryTask;

    private MonitorSampler() {
    }

    public void cancel(Future<?> task) {
        if (task != null) {
            task.cancel(false);
        }
    }
}
