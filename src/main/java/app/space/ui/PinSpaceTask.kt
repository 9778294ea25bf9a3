/*
 * Pins or unpins one space through the view model's edit use case, then requests a sync, and
 * always reports the outcome to the callback on the main thread.
 */
package app.space.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PinSpaceTask(
    private val viewModel: SpaceListViewModel, private val spaceId: Long,
    private val pin: Boolean, private val callback: (Boolean) -> Unit
) {

    suspend fun run() {
        var success = true
        try {
            viewModel.editSpaceUseCase.pin(spaceId, pin)
            viewModel.syncTrigger.state.triggerSync(
                "space $spaceId pin")
        } catch (e: Exception) {
            // A failure in either the pin or the sync request lands here, so a pin that succeeded
            // can still report false.
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
