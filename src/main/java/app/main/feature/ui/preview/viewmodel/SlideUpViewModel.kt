package app.main.feature.ui.preview.viewmodel

import app.asset.entry.AssetEntryManager
import app.asset.entry.TagStore
import app.moment.factory.MomentManager
import app.moment.importer.MomentEntry
import app.preview.slideup2.AlbumIconAdapter
import app.preview.slideup2.StoryAdapter
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Tag

/**
 * The preview slide-up panel's view model: the space it reads, and the rows of albums and stories
 * that hold the shown photo.
 */
class SlideUpViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    companion object {
        /**
         * The photo's album tags (types 100 and 104, and 101 other than 322, as the library counts
         * albums), each with the album's first photo as its cover.
         */
        fun mapAlbums(asset: AssetEntry, albumMgr: TagStore, assetEntryMgr: AssetEntryManager, tags: List<Tag>): List<AlbumIconAdapter.AlbumIcon> {
            return tags.filter { it.type == 100 || it.type == 104 || (it.type == 101 && it.id != 322L) }
                .map { tag ->
                    val cover = albumMgr.getAssetIdsWithTag(tag.id).firstOrNull()?.let { assetEntryMgr.getFirstEntryByAssetId(it) }
                    AlbumIconAdapter.AlbumIcon(tag.id, cover ?: asset, tag.name ?: "")
                }
        }

        /** The moments that hold the photo, each with its cover. */
        fun mapMoments(assetEntryMgr: AssetEntryManager, asset: AssetEntry, momentMgr: MomentManager, moments: List<MomentEntry>): List<StoryAdapter.Story> {
            return moments.filter { it.moment.assets.contains(asset.asset.localId) }
                .map { StoryAdapter.Story(it.moment.id, momentMgr.getCoverEntry(it) ?: asset, it.moment.title ?: "") }
        }
    }
}
