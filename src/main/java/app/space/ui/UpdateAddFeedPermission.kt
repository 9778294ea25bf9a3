/*
 * Saves a space's add-feed permission value through the view model's edit use case and then asks
 * the sync trigger to sync, passing a reason string that names the space and value. `syncing`
 * becomes true after both calls succeed, and false if either one throws.
 */
package app.space.ui

import kotlinx.coroutines.CoroutineScope

internal class UpdateAddFeedPermission(
    private val viewModel: SpaceSettingViewModel,
    private val spaceId: Long,
    private val value: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // the use case switches to Dispatchers.IO for the update
            viewModel.editSpaceUseCase.updateAddFeedPermission(spaceId, value)
            viewModel.syncTrigger.state
                .triggerSync("space " + spaceId + " update permission : " + value)
            viewModel.syncing.setValue(true)
        } catch (e: Exception) {
            // Any Exception, including one from triggerSync, ends up here and is not rethrown; the
            // caller only sees syncing turn false.
            viewModel.syncing.setValue(false)
        }
    }
}
