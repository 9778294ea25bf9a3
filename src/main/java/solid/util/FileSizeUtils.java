package solid.util;

import java.util.Locale;

/**
 * A byte count split into its number and its unit, for views that show them apart:
 * 1536 is "1.5" and "KB".
 */
public final class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtils() {
    }

    private static int unitIndex(long size) {
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    /** Whole bytes as they are; larger sizes with one decimal. */
    public static String formatNumber(long size) {
        int unit = unitIndex(size);
        if (unit == 0) {
            return String.valueOf(Math.max(0, size));
        }
        return String.format(Locale.US, "%.1f", size / Math.pow(1024, unit));
    }

    public static String formatUnit(long size) {
        return UNITS[unitIndex(size)];
    }
}
