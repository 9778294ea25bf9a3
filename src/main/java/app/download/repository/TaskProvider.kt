/*
 * Supplies the encrypted download info for a task id, or null.
 */
package app.download.repository

import app.download3.EncryptedDownloadInfo

interface TaskProvider {
    fun loadTask(taskId: Long): EncryptedDownloadInfo?
}
