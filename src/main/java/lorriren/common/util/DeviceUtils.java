package lorriren.common.util;

/** What this device allows the screens to do. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the system bars must stay shown on this device; no device of the build needs it. */
    public static boolean isSystemUiHidingDisabled() {
        return false;
    }
}
