/*
 * Indexes tags of tag type 4 as search documents keyed by tag id under document type 2, and turns
 * chosen documents into the assets that carry those tags. createDocs follows the tag store's
 * stream, so documents are emitted again when a new tag list arrives, and keywords come from the
 * dictionary by tag id. searchAssets runs one query per document and merges the results in a set.
 * fillResult looks the tag up by id and adds it to the result tags.
 */
package app.search

import app.space.SpaceContext
import app.asset.entry.TagStore
import app.domain.usecase.AssetQueryUseCase
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import search.model.SearchDoc
import java.util.HashSet
import java.util.concurrent.TimeUnit

internal class TagIdSuggester(
    private val spaceContext: SpaceContext, private val getAssetEntriesByQuery: AssetQueryUseCase,
    private val tagStore: TagStore, private val dictionary: SearchDictionary) :
    SuggestionSource {

  override val type: Int
    get() = 2

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    val searchSubject = suggestion.searchSubject
    // Subjects of any other type are ignored, so their ids are never looked up as tag ids.
    if (searchSubject.type != 2) return

    val tag = tagStore.getTagById(searchSubject.idLong)
    // An id the store no longer knows, such as a tag deleted since indexing, is skipped.
    tag?.let { (result.tags as MutableCollection<Tag>).add(it) }
  }

  override fun createDocs(): Observable<SearchDoc> {
    // throttleLast passes on only the latest tag list in each 60-second window, on the shared
    // executor; earlier lists in the same window are dropped.
    return tagStore.allTagsObservable.throttleLast(60, TimeUnit.SECONDS, ExecutorHolder.getExecutor())
        // flatten each tag list into single tags
        .flatMapIterable(Function<List<Tag>, Iterable<Tag>> { it })
        .filter(Predicate<Tag> { isTagType4(it) })
        .map(this::mapToDoc)
  }

  override fun searchAssets(
      searchDocs: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val assets = HashSet<AssetEntry>()

    for (doc in searchDocs) {
      val query = AssetQuery.create(spaceContext)
      query.tagId(doc.id.idLong)
      val assetList = getAssetEntriesByQuery.queryRepo.queryAll(query)
      assets.addAll(assetList)
    }
    return assets
  }

  private fun mapToDoc(tag: Tag): SearchDoc {
    val doc = SearchDoc()
    doc.id.type = 2
    doc.id.idLong = tag.id

    // This is null when the dictionary has no keywords for the tag, and then the title is left
    // unset.
    doc.keywords = dictionary.tagKeywords[tag.id]

    if (doc.keywords != null && doc.keywords.size > 0) {
      doc.title = doc.keywords[0]
    }

    return doc
  }

  companion object {

    private fun isTagType4(tag: Tag): Boolean {
      return tag.type.toInt() == 4
    }
  }
}
