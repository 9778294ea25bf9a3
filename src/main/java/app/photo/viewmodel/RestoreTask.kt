/*
 * Restores the selected entries whose assets have no cloud copy and posts the outcome to the view
 * model's restoreResult; an exception is logged and reported as false.
 */
package app.photo.viewmodel

import cn.lorriren.domain.core.entity.AssetEntry

import app.album.action.RecycleDialogHelper
import app.util3.Logger2

class RestoreTask(
    private val assetEntries: List<AssetEntry>,
    private val viewModel: RecycleViewModel
) {

    suspend fun run(){
        // Entries with a cloud copy are skipped, so a selection of only cloud entries restores an
        // empty list.
        val localOnlyAssets = assetEntries.filter { !it.asset.hasCloud() }.map { it.asset }
        val result = try {
            RecycleDialogHelper.restore(localOnlyAssets, viewModel.spaceContext)
        } catch (e: Exception) {
            Logger2.errorMsg("RecycleViewModel", e.message)
            false
        }
        viewModel.restoreResult.postValue(result)
    }
}
