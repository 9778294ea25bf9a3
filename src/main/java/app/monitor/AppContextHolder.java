package app.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import app.process4.ProcessUtils;

/**
 * The monitor's view of the running process: its context, debug flag, launch times and name.
 */
public final class AppContextHolder {
    public static Context context;
    public static boolean debugMode;
    /** Wall-clock time the launch began; 0 while unset. */
    public static long launchStartTime;
    public static long apmStartCostNanos;

    private static final long LOADED_AT = System.currentTimeMillis();

    private AppContextHolder() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** The process name, as the program's ProcessUtils finds it (the system's process list, else /proc). */
    public static String getProcessName() {
        return ProcessUtils.getCurrentProcessName(context);
    }

    /** The main process is the one whose name has no ":suffix". */
    public static boolean isMainProcess() {
        return !getProcessName().contains(":");
    }

    /** Wall-clock time this process started (before API 24, the time this class was loaded). */
    public static long getProcessStartTime() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return LOADED_AT;
        }
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
