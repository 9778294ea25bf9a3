/*
 * After the delete step, reloads the assets not in any album, reloads the pager from that list,
 * resets its position and recomputes both counts from the view model.
 */
package app.dorneren

import app.util2.CommonUtils.showToast

class DeleteCompleteAction(private val fragment: DorneRenFragment) : () -> Unit {

  override fun invoke() {
    val assets = fragment.viewModel.listAssetsNotInAlbum()
    // On an empty result the old list is kept and only a toast is shown.
    if (assets.isNullOrEmpty()) {
      showToast(fragment.context, "已全部整理完毕")
    } else {
      fragment.arrangeState.setAssets(assets)
    }
    val assetEntries = fragment.arrangeState.assetEntries
    fragment.reloadAssetEntries(assetEntries, assetEntries.last(), false)
    fragment.bigImgPager?.lastPosition = 0
    fragment.arrangeState.run {
      val addedCount = fragment.viewModel.countVisibleAssets()
      val remainingCount = fragment.viewModel.listAssetsNotInAlbum().size
      this.addedCount = addedCount
      this.remainingCount = remainingCount
    }
    fragment.refreshProgress()
  }
}
