/*
 * Gathers process and system metrics from procfs, the runtime and the file system: CPU time of the
 * process and of the whole system, the heap limit, app storage and cache sizes, and the clock tick
 * rate that turns CPU ticks into seconds. Failures give -1 instead of an exception, except in
 * readFileToString. The heap limit, procfs availability and tick rate are computed once and kept
 * in static fields.
 */
package app.process3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemStats {
    /**
     * Cached clock tick rate; -1 means not yet computed.
     */
    public static long clockTicksPerSecond = -1;
    /**
     * Cache for isProcfsAvailable: 0 unchecked, 1 readable, 2 not readable.
     */
    public static int procfsState = 0;
    public static long maxHeapSize = -1;
    /**
     * Sums utime, stime, cutime and cstime, fields 14 to 17 of /proc/<pid>/stat, in clock ticks;
     * any read or parse error gives -1. The indexes assume the command name in field 2 contains no
     * space.
     */
    public static long getProcessCpuTime() {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")),1000);
            String line = reader.readLine();
            // Closing and nulling here lets the finally block skip a second close.
            reader.close();
            reader = null;
            String[] cpuInfoArray = line.split(" ");
            long utime = Long.parseLong(cpuInfoArray[13]);
            long stime = Long.parseLong(cpuInfoArray[14]);
            long cutime = Long.parseLong(cpuInfoArray[15]);
            long cstime = Long.parseLong(cpuInfoArray[16]);
            return utime + stime + cutime + cstime;
        } catch (Throwable t) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable t) {
            }
        }
        return -1;
    }
    /**
     * The heap limit is read once; if the call throws, -1 stays and the next call tries again.
     */
    public static long getMaxHeapSize() {
        if (maxHeapSize == -1) {
            try {
                maxHeapSize = Runtime.getRuntime().maxMemory();
            } catch (Exception e) {
            }
        }
        return maxHeapSize;
    }

    /**
     * The first line of /proc/stat begins "cpu" plus two spaces, so split yields an empty token at
     * index 1 and user sits at index 2. Sums user, nice, system, idle, iowait, irq and softirq;
     * e.g. "cpu  100 20 30 400 5 1 2" gives 558.
     */
    public static long getTotalCpuTime() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")),1000);
            String line = reader.readLine();
            reader.close();
            reader = null;
            String[] cpuInfoArray = line.split(" ");
            long user = Long.parseLong(cpuInfoArray[2]);
            long nice = Long.parseLong(cpuInfoArray[3]);
            long system = Long.parseLong(cpuInfoArray[4]);
            long ioWait = Long.parseLong(cpuInfoArray[6]);
            long idle = Long.parseLong(cpuInfoArray[5]);
            long irq = Long.parseLong(cpuInfoArray[7]);
            long softIrq = Long.parseLong(cpuInfoArray[8]);
            return user + nice + system + ioWait + idle + irq + softIrq;
        } catch (Throwable t) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable t) {
            }
        }
        return -1;
    }

    /**
     * The first check of /proc/stat decides the answer for the rest of the process.
     */
    public static boolean isProcfsAvailable() {
        if (procfsState == 0) {
            File file = new File("/proc/stat");
            if (file.exists() && file.canRead()) {
                procfsState = 1;
                return true;
            } else {
                procfsState = 2;
                return false;
            }
        } else if (procfsState == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sums the app's private data directory (the parent of its files directory) and, if present,
     * the external Android/data/<package> directory; a null context, empty package name, missing
     * data directory or any thrown error gives -1.
     */
    public static long getAppStorageSize(Context context) {
        if (context == null) {
            return -1L;
        }

        try {
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return -1L;
            }
            File appDir = new File(context.getFilesDir().getParent());
            if (!appDir.exists()) {
                return -1L;
            }
            long totalSize = getDirectorySize(appDir);
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName;
            File sdCardAppDir = new File(sdCardPath);
            if (sdCardAppDir.exists()) {
                totalSize += getDirectorySize(sdCardAppDir);
            }
            return totalSize;
        } catch (Throwable e) {
            return -1L;
        }
    }

    /**
     * Each line is followed by '\n', so a last line without one gains it and an empty file gives
     * ""; unlike the other readers, I/O errors reach the caller.
     */
    public static String readFileToString(String path) throws Exception {
        File file = new File(path);
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            try {
                br = new BufferedReader(new InputStreamReader(fis));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    } else {
                        sb.append(line);
                        sb.append('\n');
                    }
                }
                return sb.toString();
            } finally {
                // Closing the reader also closes fis, and the outer close of an already closed
                // stream does nothing.
                if (br != null) {
                    br.close();
                }
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Recursively sums file lengths; listFiles returns null for a non-directory or unreadable
     * path, which counts as 0, and directories add nothing themselves.
     */
    public static long getDirectorySize(File file) {
        File[] subFiles = file.listFiles();
        if (subFiles == null) {
            return 0L;
        }
        long total = 0;
        for (File f : subFiles) {
            if (f.isDirectory()) {
                total += getDirectorySize(f);
            } else {
                total += f.length();
            }
        }
        return total;
    }

    /**
     * Internal cache directory plus the external Android/data/<package>/cache directory; a missing
     * one adds 0 and errors give -1.
     */
    public static long getCacheSize(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return -1L;
            }
            long totalCacheSize = 0;
            File cacheDir = context.getCacheDir();
            if (cacheDir.exists()) {
                totalCacheSize = getDirectorySize(cacheDir);
            }
            String sdCardCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/cache";
            File sdCardCacheDir = new File(sdCardCachePath);
            if (sdCardCacheDir.exists()) {
                totalCacheSize += getDirectorySize(sdCardCacheDir);
            }
            return totalCacheSize;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Returns clock ticks per second, the unit of the CPU times above; the first result is cached,
     * so later defaultValue arguments are ignored.
     */
    public static long getClockTicks(long defaultValue) {
        if (clockTicksPerSecond == -1) {
            long ticks = defaultValue;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ticks = Os.sysconf(OsConstants._SC_CLK_TCK);
            } else {
                // Older releases only expose sysconf through libcore, reached via reflection.
                try {
                    Class<?> osConstantsClazz = Class.forName("libcore.io.OsConstants");
                    Object _SC_CLK_TCK = osConstantsClazz.getField("_SC_CLK_TCK").getInt(null);
                    Class<?> libcoreClazz = Class.forName("libcore.io.Libcore");
                    Class<?> osClazz = Class.forName("libcore.io.Os");
                    Field osField = libcoreClazz.getField("os");
                    Object osObj = osField.get(null);
                    Method method = osClazz.getMethod("sysconf", int.class);
                    ticks = (Long) method.invoke(osObj, _SC_CLK_TCK);
                } catch (Exception e) {
                    ticks = defaultValue;
                }
            }
            // A non-positive result falls back to the default, e.g. sysconf returning -1 with
            // default 100 caches 100.
            clockTicksPerSecond = ticks > 0 ? ticks : defaultValue;
        }
        return clockTicksPerSecond;
    }
}
