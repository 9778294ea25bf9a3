/*
 * Turns album tags into search documents of type 5, the value the engine matches against this
 * source's type. For a matched album document it queries the assets filed under that tag id, and
 * fillResult adds the album itself to the result.
 */
package app.search

import app.asset.entry.TagStore
import app.asset.extra.AlbumDao
import app.domain.usecase.AssetQueryUseCase
import app.space.SpaceContext
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import search.model.SearchDoc
import java.util.concurrent.TimeUnit

class AlbumSearch(
        private val tagStore: TagStore,
        private val albumRepository: AlbumDao,
        private val spaceContext: SpaceContext,
        dictionary: SearchDictionary,
        private val getAssetEntriesByQuery: AssetQueryUseCase
) : SuggestionSource {

    override val type: Int
        get() = 5

    override fun createDocs(): io.reactivex.Observable<SearchDoc> {
        // Emits at most the latest tag collection per 60-second window, using the scheduler from
        // ExecutorHolder. It then flattens the collection, keeps type-100 tags and looks each one
        // up as an album by the tag's id.
        return tagStore.allTagsObservable
                .throttleLast(60L, TimeUnit.SECONDS, ExecutorHolder.getExecutor())
                .flatMapIterable { tags: Collection<Tag> -> tags }
                .filter(io.reactivex.functions.Predicate<Tag> { it.type == 100 })
                .map { tag: Tag -> albumRepository.get(tag.id) ?: emptyAlbum }
                .filter(io.reactivex.functions.Predicate<Album> { it !== emptyAlbum })
                .map { album: Album -> mapToDoc(album) }
    }

    private fun mapToDoc(album: Album): SearchDoc {
        return SearchDoc().apply {
            id.type = 5
            id.idLong = album.id
            keywords = arrayListOf(album.name)
            keywords?.let {
                if (it.size > 0) docType = it[0]
            }
        }
    }

    override fun fillResult(suggestion: Suggestion, result: SearchResult) {
        val searchSubject = suggestion.searchSubject
        albumRepository.get(searchSubject.idLong)?.let {
            result.albums.add(it)
        }
    }

    override fun searchAssets(doc: List<SearchDoc>, search: SearchTransaction):
            Collection<AssetEntry> {
        val assets: HashSet<AssetEntry> = HashSet()
        for (searchDoc in doc) {
            val assetQuery = AssetQuery.create(spaceContext)
            // Each document's tag id becomes a separate query, and the HashSet merges assets
            // reached through several documents.
            assetQuery.tagId(searchDoc.id.idLong)
            val entries: List<AssetEntry> = getAssetEntriesByQuery.queryAssets(assetQuery)
            assets.addAll(entries)
        }
        return assets
    }

    companion object {
        private val emptyAlbum: Album = Album()
    }
}
