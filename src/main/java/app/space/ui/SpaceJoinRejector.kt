/*
 * Declines a join request, broadcasts a refresh and posts the repository's result. Any exception
 * is only printed.
 */
package app.space.ui

import app.status2.RefreshNotifier

suspend fun SpaceJoinRejector(viewModel: SpaceMsgViewModel, spaceId: Long, msgId: Long) {
    try {
        // Passing false as the agree flag is what turns this call into a rejection.
        val body = viewModel.verifyJoinRepo.agreeJoin(spaceId, msgId, false)
        RefreshNotifier.publish("reject join space")
        viewModel.joinResultLiveData.value = body
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
