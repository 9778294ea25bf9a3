/*
 * Reports the shared external storage's bytes, free to this app and in total, from a fresh StatFs
 * on each call.
 */
package solid.util;

import android.os.Environment;
import android.os.StatFs;

/** The size of the phone's shared storage. */
public final class Storage {
    private Storage() {
    }

    public static long getFreeSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }
}
