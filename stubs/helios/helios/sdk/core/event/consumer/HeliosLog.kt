/*
 * Stand-in for the privacy-monitoring SDK's logger (no registry serves that SDK): lines go to the
 * system log under their tag.
 */
package helios.sdk.core.event.consumer

import android.util.Log

object HeliosLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
