/*
 * Mutes or unmutes one space through the view model's edit use case, then requests a sync, and
 * always reports the outcome to the callback on the main thread.
 */
package app.space.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MuteSpaceTask(
    private val viewModel: SpaceListViewModel, private val spaceId: Long,
    private val mute: Boolean, private val callback: (Boolean) -> Unit
) {

    suspend fun run() {
        var success = true
        try {
            viewModel.editSpaceUseCase.mute(spaceId, mute)
            viewModel.syncTrigger.state.triggerSync(
                "space $spaceId mute")
        } catch (e: Exception) {
            // A failure in either the mute or the sync request lands here, so a mute that
            // succeeded can still report false.
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
