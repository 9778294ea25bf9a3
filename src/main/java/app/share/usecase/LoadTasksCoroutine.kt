/*
 * Merges the stored poster tasks into the manager's task map, then starts pending tasks.
 */
package app.share.usecase

class LoadTasksCoroutine(val posterMgr: PosterManager) {
    suspend operator fun invoke() {
        val tasks = posterMgr.postTaskRepository.getTasks()
        for (task in tasks) {
            // A task already in the map with the same id is kept, not replaced by the stored copy.
            val oldTask = posterMgr.taskMap[task.id]
            if (oldTask == null) {
                posterMgr.taskMap[task.id] = task
            }
        }
        posterMgr.startPendingTasks()
    }
}
