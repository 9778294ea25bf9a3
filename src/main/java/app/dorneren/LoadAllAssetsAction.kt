/*
 * Queries all assets under a fixed tag id in the view model's space and passes them to the album
 * view model's addAssetsToTagWithCallback, with DeleteCompleteAction as the callback.
 */
package app.dorneren

import cn.lorriren.domain.core.entity.AssetQuery

class LoadAllAssetsAction(private val fragment: DorneRenFragment) : () -> Unit {

  override fun invoke() {
    val addMediasToAlbumViewModel = fragment.albumViewModel
    val viewModel = fragment.viewModel
    AssetQuery.create(viewModel.spaceContext).tagId(70006L)
      .run {
        viewModel.spaceComponent.assetQueryManager().queryAll(this)
      }
      .run {
        addMediasToAlbumViewModel.addAssetsToTagWithCallback(this, DeleteCompleteAction(fragment))
      }
  }
}
