package com.bytedance.timon.foundation.interfaces

/** The outcome of an ILogger upload: whether it succeeded, with its code and message. */
interface UploadCallback {
    fun a(success: Boolean, code: String, message: String)
}
