package app.push;

import java.util.concurrent.atomic.AtomicBoolean;

import app.push.stats.ProcessStatsHandler;

/**
 * The start-up's state for the process: whether it has initialised, with which configuration, and
 * the statistics handler it made.
 */
public class DefaultErrorConsumer {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public volatile PushConfiguration config;
    public volatile ProcessStatsHandler statsHandler;
}
