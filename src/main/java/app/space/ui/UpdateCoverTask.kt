/*
 * Applies a new cover asset to a space by running UpdateCoverAction on the IO dispatcher, then
 * requests a sync and sets the view model's editable flag to true; any exception sets the flag to
 * false instead.
 */
package app.space.ui

import cn.lorriren.domain.core.entity.AssetEntry
import app.share.usecase.UpdateCoverAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateCoverTask(
    private val viewModel: SpaceSettingViewModel,
    private val spaceId: Long,
    private val cover: AssetEntry
) {

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                UpdateCoverAction(
                    cover, viewModel.editSpaceUseCase, spaceId
                ).invoke()
            }
            // The sync request and the editable update run on the caller's dispatcher once the IO
            // block returns.
            viewModel.syncTrigger.state.triggerSync("space $spaceId update cover")
            viewModel.editable.setValue(true)
        } catch (e: Exception) {
            viewModel.editable.setValue(false)
        }
    }
}
