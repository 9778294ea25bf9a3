/*
 * The Java heap figures come from Runtime, the native heap's from android.os.Debug, and the
 * system's from /proc/meminfo. Each byte count is divided by 1024, and each share goes through
 * ratio, so a missing or zero total gives 0 instead of a division result.
 */
package app.monitor2;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The memory figures that error reports carry: the Java heap, the system's memory (from
 * /proc/meminfo) and the native heap, each with its share in use. Sizes are in kilobytes.
 */
public final class MemoryMonitor {

    private MemoryMonitor() {
    }

    public static final class MemorySnapshot {
        public long javaTotal;
        public long javaMax;
        public float javaUsageRatio;
        public long systemUsed;
        public long systemTotal;
        public float systemUsageRatio;
        public long nativeAllocated;
        public long nativeTotal;
        public float nativeUsageRatio;
    }

    public static MemorySnapshot snapshot() {
        MemorySnapshot snapshot = new MemorySnapshot();
        Runtime runtime = Runtime.getRuntime();
        snapshot.javaTotal = runtime.totalMemory() / 1024;
        snapshot.javaMax = runtime.maxMemory() / 1024;
        // The share in use is measured against the heap's ceiling, not its current size. For
        // example, total 200000, free 50000 and max 400000 give 150000 / 400000 = 0.375.
        snapshot.javaUsageRatio = ratio((runtime.totalMemory() - runtime.freeMemory()) / 1024, snapshot.javaMax);
        long[] system = readMemInfo();
        snapshot.systemTotal = system[0];
        // Used means total minus available. If MemAvailable is never read, used equals the whole
        // total. If the file can't be read, both are 0 and the share falls to 0 through ratio.
        snapshot.systemUsed = system[0] - system[1];
        snapshot.systemUsageRatio = ratio(snapshot.systemUsed, snapshot.systemTotal);
        snapshot.nativeAllocated = Debug.getNativeHeapAllocatedSize() / 1024;
        snapshot.nativeTotal = Debug.getNativeHeapSize() / 1024;
        snapshot.nativeUsageRatio = ratio(snapshot.nativeAllocated, snapshot.nativeTotal);
        return snapshot;
    }

    private static float ratio(long used, long total) {
        // A float divided by a zero long gives Infinity or NaN, so a total of zero or less gives 0
        // instead.
        return total <= 0 ? 0f : (float) used / total;
    }

    /** MemTotal and MemAvailable in kilobytes; zeros where the file can't be read. */
    private static long[] readMemInfo() {
        long[] values = new long[2];
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    values[0] = parseKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    values[1] = parseKb(line);
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        return values;
    }

    private static long parseKb(String line) {
        // Every non-digit is stripped, so "MemTotal:  3918212 kB" gives 3918212. A line with no
        // digits throws NumberFormatException, which ends readMemInfo's loop and keeps whatever
        // was read before it.
        return Long.parseLong(line.replaceAll("[^0-9]", ""));
    }
}
