package app.share.usecase

import module.provider.PostTaskEvent

/** Sends how each task of the manager stands now on its event channel; an event that no one waits for is dropped. */
class UpdateTaskState(val posterMgr: PosterManager) {
    suspend operator fun invoke() {
        posterMgr.taskMap.values.toList().forEach {
            posterMgr.eventChannel.trySend(PostTaskEvent(it.id, it.state, it.subState, it.message))
        }
    }
}
