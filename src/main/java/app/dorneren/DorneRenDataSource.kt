/*
 * Runs local-asset queries for the arrange screen: a list of local assets hidden from albums and
 * outside three tags, a count under chosen tags, and streams that re-emit when the pending-delete
 * or starred tag contents change. Repositories come from the space component looked up at
 * construction. albumIds caches the latest starred ids and is replaced, not mutated, on each
 * starred emission.
 */
package app.dorneren

import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import io.reactivex.schedulers.Schedulers as EpSchedulers
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.Observable

class DorneRenDataSource(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val assetComponent =
        ServiceLocator.getSpaceComponent(spaceContext).assetEntryMgr()
    val tagRepository =
        ServiceLocator.getSpaceComponent(spaceContext).tagStore()
    val albumRepository =
        ServiceLocator.getSpaceComponent(spaceContext).albumRepository()

    var albumIds: Set<String> = HashSet()

    fun listAssetsNotInAlbum(): List<AssetEntry> {
        val query = AssetQuery.create(spaceContext)
            .filterLocal()
            .hideAssetsWhichAddedToAlbum(true)
        // Assets carrying any of these three tags are left out, 70005 being the same tag
        // observeDeleteCount watches.
        query.setExcludeTags(longArrayOf(70003L, 70005L, 70006L))
        return spaceComponent.assetQueryManager().queryAll(query)
    }

    fun countVisibleAssets(): Int {
        val query = AssetQuery.create(spaceContext).filterLocal()
        // Keeps tags of type 100 or 104, and of type 101 except id 322; the three fixed tags are
        // appended afterwards, so the include list is never empty even when no tag matches.
        val includeTags = tagRepository.allTags.filter {
            it.type == 100
                || it.type == 104
                    || (it.type == 101
                    && it.id != 322L)
        }.map { it.id }.toMutableList()
        includeTags.add(70003L)
        includeTags.add(70005L)
        includeTags.add(70006L)
        query.setIncludeTags(includeTags.toLongArray())
        return spaceComponent.assetQueryManager().queryAll(query).size
    }

    fun observeDeleteCount(): Observable<Int> {
        // 70005：待删除确认的标签
        val query = AssetQuery.create(spaceContext).tagId(70005L)
        return spaceComponent.assetQueryManager()
            .observeAssets(query)
            .map {
                // Each emission of the tag query is reduced to its result size, and the upstream
                // is subscribed on the IO scheduler.
                toCount(it)
            }
            .subscribeOn(EpSchedulers.io())
    }

    /** Emits the starred (70001) asset ids again each time the starred assets change. */
    fun observeCollection(): Observable<Set<String>> {
        return spaceComponent.assetQueryManager()
            .observeAssets(AssetQuery.create(spaceContext).tagId(70001L))
            .map {
                // The emitted result is ignored and the ids are re-read from the tag repository;
                // with no scheduler set here, this read runs on whatever thread the query emits
                // on.
                refreshAlbumIds()
                albumIds
            }
    }

    private fun refreshAlbumIds() {
        albumIds = tagRepository.getAssetIdsWithTag(70001L)
    }

    companion object {
        private fun toCount(result: AssetQueryResult): Int {
            return result.get().size
        }
    }
}
