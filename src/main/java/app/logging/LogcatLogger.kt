/*
 * Implements Logger2 by sending log and logWithThrowable to Logcat at error level.
 */
package app.logging

import android.util.Log

class LogcatLogger : Logger2 {
    override fun log(tag: String, message: String) {
        Log.e(tag, message)
    }

    override fun logWithThrowable(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    /**
     * While this logger is active, Logs.log sees false here and never reaches debug.
     */
    override fun isLoggable() = false

    override fun debug(tag: String, message: String) {
        // Debug output is discarded.
    }

}
