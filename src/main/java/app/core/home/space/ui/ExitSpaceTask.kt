/*
 * Run as a suspend block, it asks the exit use case to leave the space and then passes the outcome
 * to the callback on the main dispatcher.
 */
package app.core.home.space.ui

import app.space.ui.SpaceSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Leaves one space; the callback gets whether the server accepted it, on the main thread.
 */
class ExitSpaceTask(
    private val viewModel: SpaceSettingViewModel, private val spaceId: Long,
    private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val success = try {
            viewModel.exitSpaceUseCase.exit(spaceId).also {
                // A sync is requested only when exit returned true.
                if (it) viewModel.syncTrigger.state.triggerSync("space $spaceId exit")
            }
        } catch (e: Exception) {
            // An exception counts as failure, and the callback still runs.
            false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
