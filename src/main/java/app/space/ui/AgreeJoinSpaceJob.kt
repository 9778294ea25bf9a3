/*
 * Accepts a pending space join request, then signals a refresh and posts the repository's result.
 */
package app.space.ui

import app.status2.RefreshNotifier

class AgreeJoinSpaceJob(private val viewModel: SpaceMsgViewModel, private val spaceId: Long, private val msgId: Long) {
    suspend operator fun invoke() {
        try {
            val result = viewModel.verifyJoinRepo.agreeJoin(spaceId, msgId, true)
            RefreshNotifier.publish("agree join space")
            viewModel.joinResultLiveData.postValue(result) // 通知重新拉取空间消息
        } catch (e: Exception) {
            // A failure is only printed; joinResultLiveData then receives nothing.
            e.printStackTrace()
        }
    }
}
