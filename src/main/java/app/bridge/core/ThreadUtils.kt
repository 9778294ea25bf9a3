/*
 * A handler on the main looper, for posting work to the main thread.
 */
package app.bridge.core

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    @JvmField
    val MAIN_HANDLER = Handler(Looper.getMainLooper())
}
