package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

internal class MoveToSecureAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        // Adds the selected assets to tag relations, then clears the selection.
        fragment.addMediasToAlbumViewModel.tagRelations.add(list)
        fragment.mediaAdapter.exitSelection()
    }
}
