/*
 * Reacts to swipes in the photo pager. Moving forward passes the photo before fromPos to
 * fragment.addToAlbum. Moving back passes the photo at fromPos to addAssetsToTagWithCallback with
 * ResetSelectionCallback. Reaching the end adds the last photo and calls showNow, unless the empty
 * view is visible. A slide end sends the photo at that position to the recycle bin and, on
 * completion, to the delete-confirm step. Slide start and slide end use the fake image view to
 * hide the page change.
 */
package app.dorneren

import android.view.View
import app.album.action.AlbumAssetActions
import app.events.Monitor
import java.util.Collections as ListHelper
import app.util2.CommonUtils.logPhotoSortToggle
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenPager
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.json.JSONObject

class PagerChangeListener(private val fragment: DorneRenFragment) : DorneRenPager.ViewChangeListener {

  override fun onSlideStart(fromPos: Int) {
    fragment.bigImgPager?.nextView?.assetEntry?.let { assetEntry ->
      fragment.fakeBigImgView?.visibility = View.INVISIBLE
      fragment.fakeBigImgView?.loadAsset(assetEntry)
    }
  }

  override fun onMovedBack(fromPos: Int) {
    logPhotoSortToggle("previous")
    fragment.getEntry(fromPos)?.let {
      fragment.albumViewModel.addAssetsToTagWithCallback(ListHelper.singletonList(it),
        ResetSelectionCallback(fragment))
    }
  }

  override fun onMovedForward(fromPos: Int) {
    logPhotoSortToggle("next")
    fragment.getEntry(fromPos - 1)?.let { fragment.addToAlbum(it) }
  }

  override fun onReachedEnd(position: Int) {
    // While the empty view is visible, reaching the end does nothing.
    if (fragment.emptyViewHelper.emptyView.visibility != View.VISIBLE) {
      fragment.getEntry(position)?.let { fragment.addToAlbum(it) }
      fragment.spaceContextHolder.showNow()
      fragment.bigImgPager?.lastPosition = Integer.MIN_VALUE
    }
  }

  override fun onSlideEnd(position: Int) {
    fragment.fakeBigImgView?.bringToFront()
    fragment.fakeBigImgView?.visibility = View.VISIBLE
    // The fake view shows the settled photo for 100 ms and is then hidden again.
    fragment.fakeBigImgView?.postDelayed({
      hideTransitionView(fragment)
    }, 100)

    fragment.getEntry(position)?.let { entry ->
      logToDelete()
      fragment.context?.let { context ->
        val addMediasToAlbumViewModel = fragment.albumViewModel
        val singletonList = ListHelper.singletonList(entry)
        val completeAction = Action { fragment.moveToDeleteConfirm(entry) }
        val spaceContext = addMediasToAlbumViewModel.spaceContext
        // The consumer is built and called at once with the single entry. moveToDeleteConfirm runs
        // only when addToRecycleBin invokes completeAction.
        val action = Consumer<List<AssetEntry>> { entries ->
          AlbumAssetActions.addToRecycleBin(spaceContext, true, context, completeAction, entries)
        }
        action.accept(singletonList)
      }
    }
  }

  private fun logToDelete() {
    val params = JSONObject()
    Monitor.logEvent("photoSort_toDelete", params)
  }

  companion object {
    private fun hideTransitionView(fragment: DorneRenFragment) {
      fragment.fakeBigImgView?.visibility = View.INVISIBLE
    }
  }
}
