/*
 * Kinds of batch; BATCH is the only constant declared here.
 */
package app.perf.batch;

public enum BatchType {
    BATCH,
}
