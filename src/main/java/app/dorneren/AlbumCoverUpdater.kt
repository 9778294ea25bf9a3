package app.dorneren

import app.util.ListHelper
import cn.lorriren.domain.core.entity.AlbumEditReq
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Runs once the asset is in the album. It sets the asset as cover by md5, records the action,
 * updates counts and drops the entry from the queue.
 */
class AlbumCoverUpdater(
  private val fragment: DorneRenFragment,
  private val assetEntry: AssetEntry,
  private val albumId: Long
) : () -> Unit {

  override fun invoke() {
    fragment.onAssetsChanged(ListHelper.singletonList(assetEntry))
    val albumUpdateReq = AlbumEditReq.AlbumUpdateCover(albumId, assetEntry.asset.md5)
    fragment.viewModel.albumRepository.edit(albumUpdateReq)
      .a(AndroidSchedulers.mainThread())
      .a(OnCoverUpdated, OnCoverUpdateFailed)
    fragment.arrangeState.pendingOperations.add(
      DorneRenAction(assetEntry,
        albumId,
        OperationType.AddToAlbum))
    fragment.arrangeState.run {
      updateEmptyState()
      updateCounts(true)
    }
    // Comes after updateCounts so progress shows the new totals.
    fragment.refreshProgress()
    fragment.removeEntry(assetEntry)
  }
}
