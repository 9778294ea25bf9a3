package solid.util;

import java.util.HashMap;
import java.util.Map;

/**
 * a util class for logging time
 */
public final class TimeLogger {
    /**
     * volatile because setEnable is not synchronized and may be called from any thread.
     */
    private static volatile boolean sEnable = false;

    /**
     * enable TimeLogger or disable TimeLogger
     * 
     * @param enable true to enable TimeLogger, false to disable TimeLogger
     */
    public static void setEnable(final boolean enable) {
        sEnable = enable;
        // Resets the baseline, so the first interval after enabling measures from this call.
        sTime = System.currentTimeMillis();
    }

    private static long sTime;

    private static synchronized long record(final String tag, final long time) {
        // Returns 0 when disabled, which interval stores as sTime. A later setEnable(true)
        // overwrites it before anything is measured.
        long nowTime = 0;
        if (sEnable) {
            nowTime = System.currentTimeMillis();
            L.i("TimeLogger", String.format("[%s] costs %s", tag, (nowTime - time)));
        }
        return nowTime;
    }

    /**
     * logging the time interval from the last call of interval
     * 
     * @param tag the message to output
     */
    public static synchronized void interval(final String tag) {
        // Logs the time since the previous interval or setEnable call, then makes now the new
        // baseline.
        sTime = record(tag, sTime);
    }

    private static Map<String, Long> sTimes = new HashMap<String, Long>();

    /**
     * recording the start time, the end of the time interval should call {@link #end(String)} with a same tag
     * 
     * @param tag the message to output see {@link #end(String)}
     */
    public static synchronized void begin(final String tag) {
        if (sEnable) {
            sTimes.put(tag, System.currentTimeMillis());
        }
    }

    /**
     * logging the time interval from the last call of begin
     * 
     * @param tag the message to output
     */
    public static synchronized void end(final String tag) {
        if (sEnable) {
            // Needs a prior begin(tag) made while enabled. Otherwise remove returns null and
            // unboxing it to long throws NullPointerException.
            final long timeBegin = sTimes.remove(tag);
            record(tag, timeBegin);
        }
    }

    private TimeLogger() {
    }
}
