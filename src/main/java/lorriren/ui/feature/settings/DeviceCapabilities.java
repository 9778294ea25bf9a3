package lorriren.ui.feature.settings;

import android.os.Build;

/** What the device's system offers the settings. */
final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * Whether the system asks the user to let the app draw over other apps (Android 6 and later),
     * which the camera shortcut's floating window needs.
     */
    static boolean isFeatureAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
