package net.torsara;

/**
 * Holds back work and sends what it has gathered when flushed; FlushTask flushes it.
 */
public interface Throttler {
    void flush();
}
