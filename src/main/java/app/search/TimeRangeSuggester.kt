/*
 * Offers each predefined time range as a search document and finds the assets in the chosen
 * ranges. Each document is keyed by the range id under document type 3, with keywords looked up in
 * the dictionary by range name. searchAssets rebuilds each range from its id with
 * TimeRange.getPredefined, runs one query per document and merges the results in a set. fillResult
 * adds the rebuilt range to the result's time ranges when the id is known.
 */
package app.search

import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.TimeRange
import io.reactivex.Observable
import search.model.SearchDoc
import java.util.HashSet

internal class TimeRangeSuggester(private val dictionary: SearchDictionary,
                                  private val spaceContext: SpaceContext,
                                  private val getAssetEntriesByQuery: AssetQueryUseCase) :
    SuggestionSource {

  override val type: Int
    get() = 3

  override fun createDocs(): Observable<SearchDoc> {
    return Observable.fromIterable(TimeRange.RANGE_MAP.values)
        .map(this::mapToDoc)
  }

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    // An id with no predefined range gives null, and then nothing is added.
    val timeRange = TimeRange.getPredefined(suggestion.searchSubject.idLong.toInt())
    if (timeRange != null) {
      (result.timeRanges as MutableCollection<TimeRange>).add(timeRange)
    }
  }

  override fun searchAssets(
      doc: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val assets = HashSet<AssetEntry>()
    for (searchDoc in doc) {
      val query = AssetQuery.create(spaceContext)
      // mapToDoc stored the range id widened to a Long, and it is narrowed back to an Int here.
      val timeRange = TimeRange.getPredefined(searchDoc.id.idLong.toInt())
      query.timeRange(timeRange)
      val assetList = getAssetEntriesByQuery.queryRepo.queryAll(query)
      assets.addAll(assetList)
    }
    return assets
  }

  private fun mapToDoc(range: TimeRange): SearchDoc {
    val doc = SearchDoc()
    doc.id.type = 3
    doc.id.idLong = range.id.toLong()
    // fall back to the range name itself when the dictionary has no keywords for it
    doc.keywords = dictionary.timeRangeKeywords[range.name] ?: arrayListOf(range.name)
    // The fallback gives every range at least one keyword unless the dictionary entry is an empty
    // list; in that case the title stays unset.
    if (doc.keywords.size > 0) {
      doc.title = doc.keywords[0]
    }
    return doc
  }
}
