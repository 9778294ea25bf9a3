/*
 * Contract for a search category: type tags its documents, createDocs emits the documents to
 * index, fillResult records a chosen suggestion, and searchAssets maps chosen documents to assets.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.Observable
import search.model.SearchDoc

interface SuggestionSource {

  val type: Int

  fun createDocs(): Observable<SearchDoc>

  fun fillResult(suggestion: Suggestion, result: SearchResult)

  fun searchAssets(
      searchDocs: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry>
}
