/*
 * Mutes or unmutes a space, requests a sync, and tells the callback on the main dispatcher whether
 * both ran without an exception.
 */
package app.core.home.space.ui

import app.space.ui.SpaceSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns a space's notifications on or off: a space with notifications off is a muted one.
 */
class ToggleNotificationTask(
    private val viewModel: SpaceSettingViewModel, private val spaceId: Long,
    private val notificationOn: Boolean, private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var success = true
        try {
            // The flag is inverted: notificationOn true sends mute false, and the reverse.
            viewModel.editSpaceUseCase.mute(spaceId, !notificationOn)
            viewModel.syncTrigger.state.triggerSync("space $spaceId mute")
        } catch (e: Exception) {
            // If mute throws, no sync is requested.
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
