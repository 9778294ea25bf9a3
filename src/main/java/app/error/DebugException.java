/*
 * Signals states that should not occur. When DebugLogger.debug is set, fail throws; otherwise it
 * only logs. With needReport true, construction sends the message under clientError with code "0"
 * and the same memory fields that ClientException reports.
 */
package app.error;

import app.util3.Logger2;
import app.events.Monitor;
import app.monitor2.DebugLogger;
import app.monitor2.MemoryMonitor;

public final class DebugException extends RuntimeException {

    public DebugException(String detailMessage, boolean needReport) {
        super(detailMessage);
        // The report happens at construction, so a DebugException built directly with true reports
        // even if it is never thrown.
        if (needReport){
            MemoryMonitor.MemorySnapshot memorySnapshot = MemoryMonitor.snapshot();
            Monitor.logGroup27("clientError", "0", getMessage(),
                    memorySnapshot.javaTotal, memorySnapshot.javaMax, memorySnapshot.javaUsageRatio,
                    memorySnapshot.systemUsed, memorySnapshot.systemTotal, memorySnapshot.systemUsageRatio,
                    memorySnapshot.nativeAllocated, memorySnapshot.nativeTotal, memorySnapshot.nativeUsageRatio);
        }
    }

    /**
     * This form always reports when it throws. It never reports when it only logs.
     */
    public static void fail(String detailMessage){
        if (DebugLogger.debug){
            throw new DebugException(detailMessage, true);
        }else {
            Logger2.errorMsg("DebugException", "DebugException: " + detailMessage);
        }
    }

    /**
     * When DebugLogger.debug is set this always throws, and needReport decides whether the
     * throw is also reported. Otherwise it only logs.
     */
    public static void fail(String detailMessage, boolean needReport){
        if (DebugLogger.debug){
            throw new DebugException(detailMessage, needReport);
        }else {
            Logger2.errorMsg("DebugException", "DebugException: " + detailMessage);
        }
    }

}
