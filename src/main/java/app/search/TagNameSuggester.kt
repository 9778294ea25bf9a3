/*
 * Indexes tags of tag type 6 as search documents, keyed by tag id under document type 6, whose
 * only keyword and title is the tag name. createDocs follows the tag store's stream, throttled to
 * the last tag list in each 60-second window. searchAssets runs one tag-id query per document and
 * merges the results in a set. fillResult adds the looked-up tag to the result's excluded tags.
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
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit

internal class TagNameSuggester(
    private val tagStore: TagStore, private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase, dictionary: SearchDictionary) :
    SuggestionSource {

  override val type: Int
    get() = 6

  override fun createDocs(): Observable<SearchDoc> {
    return tagStore.allTagsObservable.throttleLast(60, TimeUnit.SECONDS, ExecutorHolder.getExecutor())
        // flatten each tag list into single tags
        .flatMapIterable(Function<List<Tag>, Iterable<Tag>> { it })
        .filter(Predicate<Tag> { isTagType6(it) })
        .map { mapToDoc(it) }
  }

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    val searchSubject = suggestion.searchSubject
    // Unlike TagIdSuggester there is no type check here, so any subject id is looked up as a tag
    // id; ids the store doesn't know are skipped.
    val tag = tagStore.getTagById(searchSubject.idLong)
    tag?.let { (result.excludedTags as MutableCollection<Tag>).add(it) }
  }

  override fun searchAssets(
      searchDocs: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val assets = HashSet<AssetEntry>()

    // Each document's long id is the tag id set by mapToDoc, so a tag with no assets adds nothing
    // to the set.
    for (doc in searchDocs) {
      val query = AssetQuery.create(spaceContext)
      query.tagId(doc.id.idLong)
      val assetList = getAssetEntriesByQuery.queryRepo.queryAll(query)
      assets.addAll(assetList)
    }
    return assets
  }

  companion object {

    private fun isTagType6(tag: Tag): Boolean {
      return tag.type.toInt() == 6
    }

    private fun mapToDoc(tag: Tag): SearchDoc {
      val doc = SearchDoc()
      doc.id.type = 6
      doc.id.idLong = tag.id

      val keywords = ArrayList<String>()
      doc.keywords = keywords
      doc.keywords.add(tag.name)

      // One name was just added, so the title becomes the tag name.
      if (doc.keywords != null && doc.keywords.size > 0) {
        doc.title = doc.keywords[0]
      }

      return doc
    }
  }
}
