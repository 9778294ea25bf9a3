/*
 * Two modes for a wrapper, parallel or serial, with no extra data.
 */
package app.perf.batch.wrapper;

public enum WrapperMode {
    PARALLEL_WRAPPER_MODE,
    SERIAL_WRAPPER_MODE
}
