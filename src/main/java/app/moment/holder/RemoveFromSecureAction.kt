package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

class RemoveFromSecureAction(private val fragment:CommonPhotosFragment):(List<AssetEntry>)->Unit {
    override fun invoke(list: List<AssetEntry>) {
        // Takes the selected assets out of the hidden ones, then leaves the selection.
        fragment.addMediasToAlbumViewModel.tagRelations.hideAssets(list)
        fragment.mediaAdapter.stopEdit()
    }

}
