package lorriren.common.util;

import android.os.Environment;
import android.os.StatFs;

/** What this device allows the screens to do. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the system bars must stay shown on this device; no device of the build needs it. */
    public static boolean isSystemUiHidingDisabled() {
        return false;
    }

    /** Whether a link may come in an intent's "open_url" extra: the push channels of the build hand it so on every device. */
    public static boolean isOpenUrlExtraSupported() {
        return true;
    }

    /** The size in bytes of the shared storage, whose free part downloads keep a share of. */
    public static long getTotalMemory() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }
}
