package app.space.util.monitor;

/**
 * A screen's frame-rate tracker, as {@code Monitor.impl.createFpsTracker()} hands it out
 * ({@link app.space.perf.fps.FpsService.FpsTrackerImpl}).
 */
public interface FpsTracker {
}
