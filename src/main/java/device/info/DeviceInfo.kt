package device.info

import android.os.Build

/**
 * Each value is read once, when this object is first accessed.
 */
internal object DeviceInfo {

    /**
     * brand of current device
     */
    val brand = Build.BRAND

    /**
     * model of current device
     */
    val model = Build.MODEL

    /**
     * android sdk version
     * just Build.VERSION.SDK_INT
     */
    val sdkVersion: Int = Build.VERSION.SDK_INT
}
