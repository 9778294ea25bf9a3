/*
 * Logging contract: leveled calls v through e take a tag, message and nullable throwable, while
 * other members cover readiness, debug mode and upload.
 */
package com.bytedance.timon.foundation.interfaces

import androidx.annotation.Keep

@Keep
interface ILogger {
    /**
     * Returns nothing, so the outcome can only come back through the callback.
     */
    fun upload(start: Long, end: Long, path: String, callback: UploadCallback)
    fun isLoggerReady(): Boolean
    fun setDebugMode(enable: Boolean)

    fun v(tag: String, message: String, e: Throwable?)
    fun d(tag: String, message: String, e: Throwable?)
    fun i(tag: String, message: String, e: Throwable?)
    fun w(tag: String, message: String, e: Throwable?)
    fun e(tag: String, message: String, e: Throwable?)
}
