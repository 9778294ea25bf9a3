package app.backup

/**
 * What the backup is doing now: the task at the top (state), the status of every task, the
 * upload's speed and waiting count, and the items that failed.
 */
class BackupRunningStatus(
    val state: BackupTask?,
    val tasks: List<TaskStatusSnapshot>,
    val speed: SpeedSnapshot,
    val errors: List<DownloadTask?>?
) {
    val errorCount: Int
        get() = errors?.size ?: 0

    /** The items still waiting to be uploaded. */
    fun countRemaining(): Int = speed.remainCount
}
