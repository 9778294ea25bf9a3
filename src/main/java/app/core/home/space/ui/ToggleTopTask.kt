package app.core.home.space.ui

import app.space.ui.SpaceSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pins or unpins one space from the settings screen; the callback gets whether it succeeded, on
 * the main thread.
 */
class ToggleTopTask(
    private val viewModel: SpaceSettingViewModel, private val spaceId: Long,
    private val pin: Boolean, private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var success = true
        try {
            viewModel.editSpaceUseCase.pin(spaceId, pin)
            viewModel.syncTrigger.state.triggerSync("space $spaceId pin")
        } catch (e: Exception) {
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
