/*
 * Wraps any throwable as a backup failure, optionally with inconsistency data and the upload task
 * involved, and normalizes it to an EpException whose error code callers read.
 */
package app.backup

import app.error.ClientException
import app.error.EpException
import app.monitor2.DebugLogger

class BackupException (
    val error: Throwable,
    val data: InconsistencyErrorData? = null,
    val info: UploadTask? = null
) : Exception(error.message) {
    val epException: EpException

    init {
        // errors that are not EpException are wrapped as an internal client error
        epException = if (error is EpException) error else ClientException(
            19998,
            error.message + "\n" + DebugLogger.formatStackTrace(error.stackTrace, 20, true),
            "内部错误"
        )
        epException.humanMsg
    }

    /**
     * Declared after the init block, so epException is already assigned when this reads it.
     */
    val errorCode = epException.errorCode

    companion object
}
