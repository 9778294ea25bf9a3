/*
 * Runs after a photo is added to an album. It asks the album tags service to make that photo the
 * album cover, then advances the fragment's arrange state and progress, and removes the entry from
 * the fragment.
 */
package app.dorneren

import java.util.Collections as ListHelper
import cn.lorriren.domain.core.entity.AlbumEditReq
import cn.lorriren.domain.core.entity.AssetEntry
import app.album.action.AlbumFlagConsumer
import app.album.action.RemoveMediaErrorHandler
import app.space.di.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers

class AlbumCoverUpdater(
  private val fragment: DorneRenFragment,
  private val assetEntry: AssetEntry,
  private val albumId: Long
) : () -> Unit {

  override fun invoke() {
    fragment.onAddedToAlbum(assetEntry)
    val albumUpdateReq = AlbumEditReq.AlbumUpdateCover(albumId, assetEntry.asset.md5)
    // The returned subscription is not kept. Results and errors are handled on the main thread by
    // shared singleton handlers, and nothing here waits for them.
    ServiceLocator.getSpaceComponent(fragment.viewModel.spaceContext).getAlbumTags().editAlbum(albumUpdateReq)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(AlbumFlagConsumer.INSTANCE, RemoveMediaErrorHandler.INSTANCE)
    // The step is recorded before updateEmptyState runs, so the flag that call publishes is false.
    fragment.arrangeState.pendingOperations.add(
      DorneRenAction(assetEntry,
        albumId,
        OperationType.AddToAlbum))
    fragment.arrangeState.run {
      updateEmptyState()
      updateCounts(true)
    }
    fragment.refreshProgress()
    fragment.removeEntry(assetEntry)
  }
}
