/*
 * Defines the logging contract that Logs dispatches to and LogcatLogger implements.
 */
package app.logging

interface Logger2 {
    fun log(tag: String, message: String)
    fun logWithThrowable(tag: String, message: String, throwable: Throwable)

    fun isLoggable(): Boolean
    fun debug(tag: String, message: String)
}
