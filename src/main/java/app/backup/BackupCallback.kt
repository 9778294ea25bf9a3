/*
 * Contract for backup lifecycle notifications: start, progress, upload results, errors and idle.
 */
package app.backup

interface BackupCallback {
    fun onStart()
    fun onError(backupException: BackupException)
    fun onProgress(changed: TransferBytes)
    fun onUploaded(result: UploadExecuteResult)
    fun onIdle()
}
