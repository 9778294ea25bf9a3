package lorriren;

import java.util.Locale;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

/** Text for error reports: the heap of this process, and the details of one media. */
public final class MemoryStatus {
    private static final long MB = 1024 * 1024;

    private MemoryStatus() {
    }

    /** The Java heap: used, free within the reserved part, and the most it may grow to, in MB. */
    public static String summary() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return String.format(Locale.US, "used %dMB, free %dMB, max %dMB",
                used / MB, runtime.freeMemory() / MB, runtime.maxMemory() / MB);
    }

    /** The media's fields, with its file on the phone when it has one. */
    public static String describe(Media media) {
        if (media == null) {
            return "null";
        }
        String text = media.toString() + ", size " + media.width + "x" + media.height;
        if (media instanceof LocalMedia) {
            text += ", localPath='" + ((LocalMedia) media).localPath + "'";
        }
        return text;
    }
}
