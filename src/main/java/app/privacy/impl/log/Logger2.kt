package app.privacy.impl.log

import android.util.Log

/**
 * The privacy center's log. Info lines are written only while [enabled] (debug builds or the
 * local test environment, set by PrivacyInitializerImpl); errors are always written.
 */
object Logger2 {
    private const val TAG = "upc"

    @JvmField
    var enabled = false

    @JvmStatic
    fun log(message: String) {
        if (enabled) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    fun info(message: String) {
        if (enabled) {
            Log.i(TAG, message)
        }
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(e: Throwable) {
        Log.e(TAG, "", e)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, "", e)
    }
}
