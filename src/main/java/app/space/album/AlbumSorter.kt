/*
 * Turns a space's albums into a live, sorted list of album items. Album, tag and asset changes
 * plus the chosen order feed a pipeline that builds each item's cover, counts and times on a
 * background executor and then sorts the list. The order lives in a shared subject seeded from
 * settings and is saved back on each sort.
 */
package app.space.album

import app.album.list.SortOrder
import app.album.model.AlbumItem
import app.space.SpaceContext
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object AlbumSorter {
    /**
     * Emitting a new order here re-sorts every active album stream.
     */
    @JvmField
    val sortOrderSubject: BehaviorSubject<SortOrder.Detail> = BehaviorSubject.createDefault(SortOrder.fromId(SettingsStore.getInstance().albumOrderStrategy))

    @JvmStatic
    fun observeAlbums(spaceContext: SpaceContext): Observable<List<AlbumItem>> {
        val tagAssetMap = ServiceLocator.getSpaceComponent(spaceContext).tagStore
        val assetEntriesByQuery = ServiceLocator.getSpaceComponent(spaceContext).assetEntriesByQuery
        val albums = ServiceLocator.getSpaceComponent(spaceContext).albums

        // Emits only after all four sources have emitted once. combineAlbums drops the tag and
        // query values, so they only trigger rebuilds. After sorting, bursts within 500 ms
        // collapse and unchanged lists are skipped.
        return Observable.combineLatest(tagAssetMap.observeTagAssetMap().debounce(5, TimeUnit.SECONDS), assetEntriesByQuery.observeQuery(AssetQuery.create(spaceContext))
                .throttleLatest(30, TimeUnit.SECONDS, ExecutorHolder.getExecutor()), sortOrderSubject, albums.observeAlbums(), AlbumSorter::combineAlbums)
                .observeOn(ExecutorHolder.getExecutor())
                .map { combined -> sortAlbums(spaceContext, combined) }
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged(AlbumSorter::hasSameAssets)
    }

    private fun combineAlbums(count: Int, result: AssetQueryResult, sortOrder: SortOrder.Detail, albums: List<Album>): Pair<List<Album>, SortOrder.Detail> {
        val allAlbums = ArrayList<Album>()
        allAlbums.addAll(albums)
        return Pair(allAlbums, sortOrder)
    }

    /**
     * Cover md5s, ids, names, counts, status, times and types are compared, in order, and two
     * null md5s count as equal.
     */
    private fun hasSameAssets(t1: List<AlbumItem>, t2: List<AlbumItem>): Boolean {
        val a1 = t1.map { listOf(it.asset?.asset?.md5, it.id, it.name, it.assetCount, it.status, it.createdTime, it.modifiedTime, it.type) }
        val a2 = t2.map { listOf(it.asset?.asset?.md5, it.id, it.name, it.assetCount, it.status, it.createdTime, it.modifiedTime, it.type) }
        // Lists compare element by element, so a reorder alone counts as a change.
        return a1 == a2
    }

    @JvmStatic
    private fun sortAlbums(spaceContext: SpaceContext, pair: Pair<List<Album>, SortOrder.Detail>): List<AlbumItem> {
        val albums = pair.first
        val sortBy = pair.second

        val list = albums.map { album ->
            var statusOnlyLocal = 0
            val query = AssetQuery.create(spaceContext).albumId(album.id)
            // This makes one asset query per album, so the work stays off the main thread.
            val assets = ServiceLocator.getSpaceComponent(spaceContext).assetEntriesByQuery.queryAssets(query)
            val albumItem = AlbumItem()
            if (assets.size > 0) {
                // The cover is the asset whose md5 matches the album's cover md5, else the first
                // asset; an album with no assets leaves it null.
                for (i in assets) {
                    if (i.asset.md5 == album.coverMd5) {
                        albumItem.asset = i
                        break
                    }
                }
                if (albumItem.asset == null) {
                    albumItem.asset = assets[0]
                }
            }
            albumItem.name = album.name
            albumItem.id = album.id

            // Type 100 is one the comparators keep ahead of ordinary albums.
            if (album.id == 70001L) {
                albumItem.type = 100
            } else {
                albumItem.type = 0
            }

            // For example, 5 assets with 2 present only locally gives status 2.
            for (i in assets) {
                if (i.hasLocal() && !i.hasCloud()) {
                    statusOnlyLocal++
                }
            }
            albumItem.assetCount = assets.size
            albumItem.status = statusOnlyLocal
            albumItem.createdTime = album.createdAt
            albumItem.modifiedTime = album.lastModified
            return@map albumItem
        }.toMutableList()

        CommonUtils.assertNotMainThread()
        val entries = when (sortBy) {
            // Uses AlbumItem's own ordering; any other order keeps album order.
            SortOrder.PHOTO_COUNT -> list.sorted()
            SortOrder.CREATE_TIME -> list.sortedWith(CreatedAtComparator())
            SortOrder.NAME -> list.sortedWith(NameComparator())
            SortOrder.MODIFIED_TIME -> list.sortedWith(LastModifiedComparator())
            else -> list
        }

        // Keeps the subject's seed in step with the last order used.
        SettingsStore.getInstance().setAlbumOrderStrategy(sortBy.id)

        val result = entries.toMutableList()
        // Added after sorting, this item of type 1000 always sits at index 0.
        val v = AlbumItem()
        v.type = 1000
        v.name = "新建相册"
        result.add(0, v)
        return result
    }
}
