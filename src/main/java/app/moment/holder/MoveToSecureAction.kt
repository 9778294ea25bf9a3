package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

internal class MoveToSecureAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        // Takes the selected assets out of the favourites, then leaves the selection.
        fragment.addMediasToAlbumViewModel.tagRelations.removeFavorite(list)
        fragment.mediaAdapter.stopEdit()
    }
}
