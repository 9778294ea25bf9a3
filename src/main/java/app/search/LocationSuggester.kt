/*
 * Turns every stored location into a search document and resolves chosen location documents back
 * into assets. createDocs reads the location repository when subscribed and emits one document per
 * location, keyed by its id string, with address parts and business names as keywords.
 * searchAssets puts the ids of all chosen documents into one shared query, and fillResult copies a
 * suggestion's id string into the result texts. The value 4 is used both as this source's type and
 * as the type of every document it builds.
 */
package app.search

import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase
import app.domain.usecase.LocationUseCase
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Location
import io.reactivex.Observable
import io.reactivex.functions.Function
import search.model.SearchDoc

internal class LocationSuggester(
    private val getLocation: LocationUseCase, private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase) : SuggestionSource {

  override val type: Int
    get() = 4

  override fun createDocs(): Observable<SearchDoc> {
    // Emitting one placeholder value delays the repository read until subscription; locationsOf
    // ignores the Boolean it receives.
    return Observable.just(true)
        .map { locationsOf(it) }
        // flatten the location list into single locations
        .flatMapIterable(Function<List<Location>, Iterable<Location>> { it })
        .map { indexLocation(it) }
  }

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    val searchSubject = suggestion.searchSubject
    val location = searchSubject.idStr
    (result.texts as MutableCollection<String>).add(location)
  }

  override fun searchAssets(
      doc: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val query = AssetQuery.create(spaceContext)

    for (searchDoc in doc) {
      // All ids go into the same query, which is run once, whereas the other sources run one query
      // per document.
      query.addLocation(searchDoc.id.idStr)
    }

    return getAssetEntriesByQuery.queryRepo.queryAll(query)
  }

  private fun locationsOf(it: Boolean): List<Location> {
    // Copying the map's values into a new ArrayList gives the stream its own list to iterate.
    return ArrayList(getLocation.locationRepo.locations.values)
  }

  private fun indexLocation(location: Location): SearchDoc {
    val doc = SearchDoc()
    doc.id.type = 4
    doc.id.idStr = location.id

    // Nullable address parts are collected first and the nulls are dropped afterwards, so a
    // location with no district still gets keywords from its other parts; business names come
    // last.
    val keywords = ArrayList<String?>()
    keywords.add(location.country)
    keywords.add(location.province)
    keywords.add(location.city)
    keywords.add(location.district)
    keywords.add(location.street)
    location.business?.let { keywords.addAll(it) }
    doc.keywords = keywords.filterNotNull()
    // A missing title becomes an empty string rather than null.
    doc.title = location.title ?: ""

    return doc
  }
}
