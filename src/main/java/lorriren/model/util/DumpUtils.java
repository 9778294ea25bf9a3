/*
 * Formats timestamps, sizes, durations, memory figures, app UI codes and media fields as short
 * text for logs and debugging. Every method is static and has no side effects apart from locking
 * the shared date formatter.
 */
package lorriren.model.util;

import static android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN;

import android.annotation.SuppressLint;
import android.app.ActivityManager;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import solid.util.ApiSupport;

public final class DumpUtils {

    private DumpUtils() {
        // No instance
    }

    /**
     * Uses the default locale at class load. SimpleDateFormat is not thread-safe, so each use
     * holds its lock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String getTimestampString(long timestamp) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(new Date(timestamp));
        }
    }

    public static String getLocalMediaString(LocalMedia local) {
        // Prints the id, md5 and path in parentheses, such as "(7, null, /a.jpg)" when md5 is
        // null.
        return "(" + local.localId + ", " + local.md5 + ", " + local.localPath + ")";
    }

    /**
     * Maps an onTrimMemory level to its name followed by the number, such as "ui hidden 20". Any
     * other level gives "unknown" and the number.
     */
    public static String getMemoryLevelString(int level) {
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
                return "background " + level;
            case TRIM_MEMORY_COMPLETE:
                return "complete " + level;
            case TRIM_MEMORY_MODERATE:
                return "moderate " + level;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                return "running critical " + level;
            case TRIM_MEMORY_RUNNING_LOW:
                return "running low " + level;
            case TRIM_MEMORY_RUNNING_MODERATE:
                return "running moderate " + level;
            case TRIM_MEMORY_UI_HIDDEN:
                return "ui hidden " + level;
            default:
                return "unknown " + level;
        }
    }

    /**
     * totalMem is read only when ApiSupport allows it, because that field is missing on older
     * platform versions; the lint check is silenced because of this guard.
     */
    @SuppressLint("NewApi")
    public static String getMemoryInfoString(ActivityManager.MemoryInfo mi) {
        String infoString;
        if (ApiSupport.RETRIEVE_TOTAL_MEMORY) {
            infoString = String.format("totalMem: %s, availMem: %s, lowMem: %s, threshold: %s",
                    getMemorySizeString(mi.totalMem),
                    getMemorySizeString(mi.availMem),
                    String.valueOf(mi.lowMemory),
                    getMemorySizeString(mi.threshold));
        } else {
            infoString = String.format("availMem: %s, lowMem: %s, threshold: %s",
                    getMemorySizeString(mi.availMem),
                    String.valueOf(mi.lowMemory),
                    getMemorySizeString(mi.threshold));
        }
        return infoString;
    }

    /**
     * Only 1, 2 and 3 have names; any other value throws a RuntimeException instead of returning
     * text.
     */
    public static String getAppUiStateString(int state) {
        switch (state) {
            case 1:
                return "noui";

            case 3:
                return "active";

            case 2:
                return "idle";

            default:
                throw new RuntimeException("unknown ui state: " + state);
        }
    }

    /**
     * Only 1 to 4 have names; any other value throws a RuntimeException.
     */
    public static String getAppUiActionString(int action) {
        switch (action) {
            case 2:
                return "ui exit";

            case 1:
                return "ui open";

            case 4:
                return "ui switch to background";

            case 3:
                return "ui switch to foreground";

            default:
                throw new RuntimeException("unknown ui action: " + action);
        }
    }

    public static String getDurationString(long start, long end) {
        // Times are in milliseconds: 1500 gives "1.5s" and 250 gives "0.25s". Exactly 1000 still
        // takes the two-decimal form, "1.00s". Formatting follows the default locale, so the
        // decimal sign may differ.
        long duration = end - start;
        return duration > 1000 ? String.format("%.1fs", duration / 1e3f)
                : String.format("%.2fs", duration / 1e3f);
    }

    public static String getFileSizeString(long size) {
        // The comparisons are strict: 1024 gives "1024B", 2048 gives "2.0K" and 3145728 gives
        // "3.0M".
        return size > 1024 * 1024 ? String.format("%.1fM", size / 1024f / 1024f)
                : (size > 1024 ? String.format("%.1fK", size / 1024f) : String.format("%dB", size));
    }

    /**
     * Below 1 GB, whole units are truncated by integer division, so 1536 gives "1KB". From 1 GB
     * up, one decimal is kept, so 1610612736 gives "1.5GB".
     */
    private static String getMemorySizeString(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return size / 1024 / 1024 + "MB";
        } else {
            return String.format("%.1f", size / 1024.0d / 1024.0d / 1024.0d) + "GB";
        }
    }

    public static String getMediaDebugString(Media media) {
        // Fields are separated by newlines; stream media and any other type give an empty string.
        StringBuilder sb = new StringBuilder();
        if (media instanceof LocalMedia) {
            LocalMedia local = (LocalMedia) media;
            sb.append("local_id: ").append(local.localId).append("\n")
                    .append("sync_state: ").append(local.syncState).append("\n")
                    .append("md5: ").append(local.md5);
        } else if (media instanceof CloudMedia) {
            CloudMedia cloud = (CloudMedia) media;
            sb.append("id: ").append(cloud.id).append("\n")
                    .append("quality: ").append(cloud.qualityScore).append("\n")
                    .append("sim: ").append(cloud.simClass).append("\n")
                    .append("md5: ").append(cloud.md5);
        } else if (media instanceof StreamMedia) {
            StreamMedia stream = (StreamMedia) media;
        }

        return sb.toString();
    }
}
