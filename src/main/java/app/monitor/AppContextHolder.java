package app.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.io.FileInputStream;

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
    private static String processName;

    private AppContextHolder() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** The process name from /proc/self/cmdline, read once. */
    public static synchronized String getProcessName() {
        if (processName == null) {
            byte[] buffer = new byte[256];
            int length = 0;
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                int read;
                while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                    length += read;
                }
            } catch (Exception ignored) {
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            processName = new String(buffer, 0, end).trim();
        }
        return processName;
    }

    /** The main process is the one whose name has no ":suffix". */
    public static boolean isMainProcess() {
        return !getProcessName().contains(":");
    }

    /** Wall-clock time this process started (before API 24, the time this class was loaded). */
    public static long getProcessStartTime() {
        if (Build.VERSION.SDK_INT < 24) {
            return LOADED_AT;
        }
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
