/*
 * Formats byte counts as MB or GB labels using binary units, where 1 GB is 1024^3 bytes.
 */
package lorriren.ui.converter;

import java.util.Locale;

public class SizeFormatter {

    public static String getUsage(long usage) {
        final long phase = 1024L * 1024L * 1024L;
        if (usage < phase) {
            // Below 1 GB the whole megabytes are truncated and at least 1 is shown, so 0 bytes
            // gives "1MB".
            long mb = Math.max(1, usage / 1024 / 1024);
            return mb + "MB";
        }

        // 1.5 × 1024^3 bytes gives "1.5GB", with the decimal separator of the default locale.
        double gb = usage / 1024.0 / 1024.0 / 1024.0;
        return String.format(Locale.getDefault(), "%.1f", gb) + "GB";

    }

    public static String getQuota(long quota) {
        // Integer division drops the remainder, so 1.9 GB of bytes prints "1GB".
        return quota / 1024 / 1024 / 1024 + "GB";
    }

    public static String getAward(long award) {
        return award / 1024 / 1024 / 1024 + "GB";
    }
}
