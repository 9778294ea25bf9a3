/*
 * Cancels a poster task by id. The task is taken out of the manager's task map, and its job and
 * disposable are stopped. Its stored record is then deleted, and a task-state update is launched
 * on the manager's scope without waiting for it.
 */
package app.share.usecase

import app.util3.Logger2 as Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class CancelPosterCoroutine(
        val posterMgr: PosterManager,
        val taskId: Long) {
    suspend operator fun invoke() {
        // Removing the task first means a second cancel for the same id finds null and only logs.
        val task = posterMgr.taskMap.remove(taskId)
        if (task == null) {
            Logger.debug("PosterMgr", "taskId: $taskId => task is null")
            return
        }

        task.job?.cancel(CancellationException("cancel by user"))
        task.disposable?.dispose()

        posterMgr.postTaskRepository.deleteTask(task)

        posterMgr.scope.launch {
            UpdateTaskState(posterMgr)()
        }
    }
}
