package lorriren;

import java.util.Locale;

/** A transfer speed in bytes a second as the backup views show it: "512 B/s", "1.5 KB/s", "2.3 MB/s". */
public final class SpeedFormatter {
    private SpeedFormatter() {
    }

    public static String format(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return Math.max(bytesPerSecond, 0) + " B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }
}
