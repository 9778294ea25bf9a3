/*
 * Acts as a static logging front end that keeps a replaceable Logger2 behind SmartLazy, adds a
 * prefix to every tag through makeTag, and routes on whether a throwable is present.
 */
package app.logging

import app.core.SmartLazy

object Logs {
    @JvmField
    var logger = SmartLazy<Logger2>(LogcatLogger())

    fun log(tag: String, message: String) {
        // With the default LogcatLogger this check is false, so nothing is emitted.
        if (Logs.logger.value.isLoggable()) {
            logger.value.debug(makeTag(tag), message)
        }
    }

    fun logWithThrowable(tag: String, message: String, throwable: Throwable?) {
        if (throwable != null) {
            logger.value.logWithThrowable(makeTag(tag), message, throwable)
        } else {
            logger.value.log(makeTag(tag), message)
        }
    }

    fun makeTag(name: String): String {
        return "EPKN.-$name"
    }
}
