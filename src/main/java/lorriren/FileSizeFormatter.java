package lorriren;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** File sizes and cloud capacities as the screens show them, and the byte copy of a download. */
public final class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    /** 0 gives "0B", 1536 gives "1.50KB", 1073741824 gives "1.00GB"; a negative size counts as 0. */
    public static String format(long bytes) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? String.format(Locale.US, "%dB", (long) value)
                : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }

    public static String formatUsed(long bytes) {
        return format(bytes);
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    /** A capacity in whole units: 107374182400 gives "100GB", 1610612736 gives "2GB" (rounded up). */
    public static String formatCapacity(long bytes) {
        long value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value = (value + 1023) / 1024;
            unit++;
        }
        return value + UNITS[unit];
    }

    public static String formatTotal(long bytes) {
        return formatCapacity(bytes);
    }

    /** Copies the whole input to the output and gives the number of bytes copied. */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            total += read;
        }
        output.flush();
        return total;
    }
}
