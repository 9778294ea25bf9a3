/*
 * Callbacks reporting a task's failure or update by id; every argument except the id may be null.
 */
package app.download.repository

import app.download3.FileEntry
import app.download3.Md5Pair

interface TaskListener {
    fun onTaskFailed(taskId: Long, message: String?)
    fun onTaskUpdated(taskId: Long, fileEntry: FileEntry?, secureInfo: Md5Pair?, message: String?)
}
