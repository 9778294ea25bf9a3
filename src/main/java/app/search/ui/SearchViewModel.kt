/*
 * Runs a text search on a background executor, turns the raw SearchResult into a SearchCriteria of
 * display items, and posts it to results. search subscribes to the collection search, and
 * mapSearchResult builds every section. buildTagItem and buildCover supply tag rows and cover
 * models. Each album and tag item costs one asset query, which is why mapping runs off the main
 * thread.
 */
package app.search.ui

import app.core.result.Result
import app.domain.people.Person
import app.glide.asset.AssetEntryModel
import app.moment.importer.MomentEntry
import app.search.SearchResult
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import app.util.executor.ExecutorHolder
import app.util3.Logger2 as AppLog
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TimeRange
import androidx.lifecycle.MutableLiveData

class SearchViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Carries either the mapped criteria or the search error, and is written with postValue
     * because updates come from the executor thread.
     */
    val results = MutableLiveData<Result<SearchCriteria>>()


    companion object {

        // Posts the error wrapped in a Result, so observers see the failure rather than getting no
        // update.
        private fun handleError(vm: SearchViewModel, throwable: Throwable) {
            vm.results.postValue(Result(throwable))
            throwable.printStackTrace()
        }

        private fun postResult(vm: SearchViewModel, searchCriteria: SearchCriteria) {
            AppLog.debug("SearchViewModel", "postData")
            vm.results.postValue(Result(searchCriteria))
        }

        // Builds each section from the raw result; a result with no location texts gets an empty
        // location list.
        private fun mapSearchResult(text: String, vm: SearchViewModel, result: SearchResult): SearchCriteria {
            AppLog.debug("SearchViewModel", "mapStart")
            val assets: Collection<AssetEntry> = result.assetEntries ?: emptyList()
            // Deleted albums are dropped, and each remaining album's count and cover come from
            // querying assets by its id as a tag.
            val albumItems = result.albums
                    .filter { !it.isDeleted }
                    .map {
                        val p = vm.spaceComponent.assetQueryManager()
                        val list = p.queryAll(AssetQuery.create(vm.spaceContext).tagId(it.id))
                        val count = list.size
                        val first = list.firstOrNull()
                        val cover = if (first == null) null else vm.buildCover(first)
                        AlbumItem(it, cover, count)
                    }
            val peoples: Collection<Person> = result.subjects
            val categories = result.tags.map { vm.buildTagItem(it) }
            // Assets of the searched locations, grouped by location title, largest group first.
            val locations: List<LocationGroup> = if (result.texts.isNotEmpty()) {
                // All location texts are added to a single query, which runs once.
                val query = AssetQuery.create(vm.spaceContext)
                for (text in result.texts) {
                    query.addLocation(text)
                }
                val data = vm.spaceComponent.assetQueryManager().queryAll(query)
                data.map {
                            it to vm.spaceComponent.locationUseCase().getLocation(it.asset.locationId)
                        }
                        .groupByTo(HashMap()) {
                            // Locations with no title share the group keyed by the empty string.
                            it.second.title ?: ""
                        }
                        .values
                        .sortedWith(ListSizeComparator())
                        .map {
                            // The count is the group size, including invalid locations, while ids
                            // keep only valid ones, one per asset: three assets titled "Park", one
                            // with an invalid location, give a count of 3 and two ids, which may
                            // be equal.
                            val count = it.size
                            val cover = it.firstOrNull()?.first?.let { entry ->
                                vm.buildCover(entry)
                            }
                            val name = (it.firstOrNull()?.second)?.title ?: ""
                            val ids = it.filter { pair ->
                                pair.second.isValid()
                            }.map { pair ->
                                pair.second.id
                            }
                            LocationGroup(name, ids, cover, count)
                        }
            } else emptyList()
            // These tag items are built from the excluded tags.
            val colors = result.excludedTags.map { vm.buildTagItem(it) }
            val types = result.types
            val timeRanges: Collection<TimeRange> = result.timeRanges
            val mimes: Collection<String> = result.names
            // Each face record becomes a moment entry; its cover comes from the moment manager and
            // can be null.
            val match = result.faces.map {
                val entry = MomentEntry(it)
                val asset = vm.spaceComponent.momentMgr().findCoverEntry(entry, true)
                MomentItem(entry, if (asset == null) null else vm.buildCover(asset))
            }
            return SearchCriteria(text, assets, albumItems, peoples, categories, locations, colors, types, timeRanges, mimes, match)
        }
    }

    fun search(text: String) {
        // Mapping and delivery both run on the shared executor, and the subscription is kept in
        // disposables.
        val disposable = spaceComponent.getCollections().search(text)
                .observeOn(ExecutorHolder.getExecutor())
                .subscribeOn(ExecutorHolder.getExecutor())
                .map { result -> mapSearchResult(text, this, result) }
                .subscribe({
                    postResult(this, it)

                }, {
                    handleError(this, it)
                })
        disposables.add(disposable)
    }

    /**
     * The count is the number of assets carrying the tag, and the first such asset is the cover,
     * which is null when there are none.
     */
    fun buildTagItem(tag: Tag): WrappedTag {
        val uneasy = spaceComponent.assetQueryManager()
        val list = uneasy.queryAll(AssetQuery.create(spaceContext).tagId(tag.id))
        val count = list.size
        val first = list.firstOrNull()
        val cover = if (first == null) null else buildCover(first)
        return WrappedTag(tag, cover, count)
    }

    /**
     * Every cover model is built with 360 and 360 as its size arguments.
     */
    fun buildCover(asset: AssetEntry): AssetEntryModel {
        return AssetEntryModel(asset, 360, 360)
    }
}
