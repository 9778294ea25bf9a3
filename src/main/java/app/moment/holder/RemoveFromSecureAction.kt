package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

class RemoveFromSecureAction(private val fragment:CommonPhotosFragment):(List<AssetEntry>)->Unit {
    override fun invoke(list: List<AssetEntry>) {
        // Removes the selected assets from tag relations, then clears the selection.
        fragment.addMediasToAlbumViewModel.tagRelations.remove(list)
        fragment.mediaAdapter.exitSelection()
    }

}
