/*
 * Adds the picked media to a space through the fragment's view model, reports the outcome through
 * a SaveResultCallback, then leaves edit mode.
 */
package app.moment.holder

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class AddMediasToSpaceAction(private val fragment: CommonPhotosFragment) : Function1<List<AssetEntry>, Unit> {
    override fun invoke(medias: List<AssetEntry>) {
        fragment.addMediasToSpaceViewModel.addMedias(medias, fragment.spaceContext, SpaceContext.current(), SaveResultCallback(fragment))
        fragment.mediaAdapter.stopEdit()
    }
}
