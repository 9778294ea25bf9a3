/*
 * Batch settings contract whose setters all return BatchSettings, so calls can be chained.
 */
package app.perf.batch;

public interface BatchSettingsBase {
    long getTimeout();
    BatchSettings setTimeout(long timeout);
    BatchSettings setName(String name);
    BatchSettings setParam(String key,String value);
    BatchSettings setInterval(long interval);
}
