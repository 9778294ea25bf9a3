/*
 * Turns a stream of asset lists into a sectioned grid model and publishes it through LiveData.
 * reSubscribe combines the asset observable, built from the current filters, with a reason subject
 * and keeps the newest list in pendingAssets on a single executor. processMosaicData then sorts
 * and groups that list, fills the shared mosaicDataBuilder's item and position maps, and posts the
 * result. getMosaicLiveData starts the subscription lazily, and requestReload rebuilds from the
 * latest list. Filters given to setFilters are only read when reSubscribe builds a new observable,
 * and applyFilter changes both the query and the builder's grouping and sort settings.
 */
package app.photo.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper

import app.util3.Logger2
import app.photo.domain.core.ErrorReporter
import app.monitor2.DebugLogger
import app.intercept.InterceptEventBus
import app.asset.entry.AssetQueryManager
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import app.ui.section.SectionDefinition
import app.ui.section.SectionGroup
import app.ui.section.SectionType
import space.filter.FilterMarker
import space.filter.AssetFilterState as FilterStateHolder
import app.asset.query.AssetQuery2
import app.asset.query.MosaicAdapter.AssetItem
import app.asset.query.MosaicAdapter.Item as MosaicItem
import app.asset.query.MosaicAdapter.SectionItem as SectionHeaderItem
import app.asset.query.MosaicAdapter.SpacerItem as TopItem
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util.executor.ExecutorHolder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.abs

abstract class PhotosViewModel : SpaceViewModel {
    @JvmField
    val tag : String = "PhotosViewModel"
    abstract fun createAssetQueryManager(): AssetQueryManager
    abstract fun createAssetQuery(): AssetQuery
    open fun createViewState(bundle: Bundle?): FilterStateHolder? {
        return null
    }

    @JvmField
    val assetQueryManager = this.createAssetQueryManager()
    @JvmField
    var filters : List<FilterMarker> = emptyList()
    @JvmField
    var mosaicDataLiveData = MutableLiveData<AssetQuery2>()
    @JvmField
    val assetsLiveData = MutableLiveData<List<AssetEntry>>()
    @JvmField
    val mosaicDataBuilder : AssetQuery2.Builder
    @JvmField
    var subscription : Disposable? = null
    /**
     * Starts with "init" so that combineLatest emits as soon as the asset observable first emits;
     * each later reason re-emits the latest getter.
     */
    @JvmField
    val reasonSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("init")
    /**
     * Newest list that has not been built yet; null means there is nothing to build, and
     * processMosaicData clears it after posting.
     */
    @JvmField
    var pendingAssets : List<AssetEntry>? = null
    /**
     * Together with loading, decides in the stream's filter whether an emission starts a build: it
     * passes when loading is false, or when refreshing is true, and refreshing is then reset.
     */
    @JvmField
    var refreshing = false
    @JvmField
    var loading = false
    @JvmField
    var ready = false

    constructor(spaceContext: SpaceContext) : super(spaceContext) {
        this.mosaicDataBuilder= AssetQuery2.Builder(spaceContext)
        // Passed unchanged into every AssetQuery2 the builder produces.
        this.mosaicDataBuilder.pageSize = 105
        this.spaceComponent.getFilterHelper()
    }

    /**
     * Disposing the combine subscription as well stops any further posts to the LiveData after the
     * model is cleared.
     */
    public override fun onCleared() {
        this.disposables.dispose()
        this.subscription?.dispose()
    }

    /**
     * Each call builds a fresh query and applies the filters in list order, so a later ViewBy or
     * OrderBy marker overrides an earlier one on the builder; onFiltersChanged then receives the
     * same list.
     */
    open fun createAssetsObservable() : Observable<out AssetsGetter> {
        return this.assetQueryManager
            .observeAssets(this.filters.let { filters ->
                return@let createAssetQuery()
                    .also { assetQuery -> filters.forEach {
                        this.applyFilter(assetQuery, it)
                    } }
                    .also {
                        this.onFiltersChanged(filters)
                    }
            })
            .subscribeOn(EpSchedulers.io())
    }

    fun getMosaicLiveData(): MutableLiveData<AssetQuery2> {
        // The check is true when subscription is null or disposed, so the first call subscribes
        // and later calls reuse the running stream.
        if (this.subscription?.isDisposed != false) {
            this.reSubscribe()
        }
        return this.mosaicDataLiveData
    }

    /**
     * Runs on the stream's executor; the recursive call at the end only builds again if another
     * thread stored a new pendingAssets after it was cleared, and otherwise returns at the null
     * check.
     */
    fun processMosaicData() {
        DebugLogger.trace("PhotosViewModel.processMosaicData.start")

        if (this.pendingAssets == null || this.mosaicDataBuilder.loading) {
            return
        }

        Logger2.debug(tag, "update data, processMosaicData:" + this.pendingAssets!!.size)
        val result = this.mosaicDataBuilder.run {
            val newData = this@PhotosViewModel.pendingAssets ?: ArrayList()
            // large data sets or large changes turn the flag off
            val oldSize = assets?.size ?: 0
            val newSize = newData.size
            // The builder keeps its own copy, so the in-place sort below never reorders the list
            // held in pendingAssets.
            assets = ArrayList(newData)
            // Example: going from 12000 to 1000 assets gives a difference of 11000, which is over
            // 10000, so the result is built with sortChanged false.
            if (assets!!.size > 50000 || abs(oldSize - newSize) > 10000) {
                sortChanged = false
            }
            // build
            loading = true
            Logger2.debug("MosaicDataBuilder", "start build data")
            val items = ArrayList<MosaicItem>()
            if (showTopItem) {
                items.add(TopItem())
            }
            Logger2.debug("MosaicDataBuilder", "build sections")
            val sectionMap = HashMap<SectionHeaderItem, List<AssetItem>>()
            val source = assets
            if (source != null) {
                Logger2.info("MosaicDataBuilder", "generate sections")
                val currentSortType = sortType
                val currentGroupType = groupType
                // A pager rule, when set, takes precedence and its comparator is always applied;
                // with no sort type the day rule is used and the source order is kept.
                var rule: SectionDefinition<AssetEntry>? = pager
                val sortAssets: Boolean
                if (rule == null) {
                    if (currentSortType == null) {
                        rule = SectionType.GENERATE_DAY
                        sortAssets = false
                    } else {
                        // group type ordinal: 0 = month, 1 = day, 2 = year
                        rule = when (currentGroupType.ordinal) {
                            0 -> when (currentSortType.ordinal) {
                                0 -> SectionType.GENERATE_MONTH
                                1 -> SectionType.UPLOAD_MONTH
                                else -> {
                                    ErrorReporter.report("MosaicDataBuilder", "$currentSortType is not supported when view by month!")
                                    SectionType.GENERATE_MONTH
                                }
                            }
                            1 -> when (currentSortType.ordinal) {
                                0 -> SectionType.GENERATE_DAY
                                1 -> SectionType.UPLOAD_DAY
                                2 -> SectionType.DELETED_DAY
                                3 -> SectionType.RECYCLE_DAY
                                5 -> SectionType.MOMENT_NONE
                                else -> SectionType.GENERATE_DAY
                            }
                            2 -> when (currentSortType.ordinal) {
                                0 -> SectionType.GENERATE_YEAR
                                1 -> SectionType.UPLOAD_YEAR
                                else -> {
                                    ErrorReporter.report("MosaicDataBuilder", "$currentSortType is not supported when view by year!")
                                    SectionType.GENERATE_YEAR
                                }
                            }
                            else -> {
                                ErrorReporter.report("MosaicDataBuilder", "$currentGroupType is not supported!")
                                SectionType.GENERATE_DAY
                            }
                        }
                        sortAssets = true
                    }
                } else {
                    sortAssets = true
                }
                val definition = rule.grouping
                val comparator = if (sortAssets) rule.getComparator() else null
                val sections = ArrayList<SectionGroup>(source.size)
                val groupComparator = definition.comparator
                val headerFactory = definition.headerFactory
                if (comparator != null) {
                    // Sorts the builder's copy in place, because the grouping loop below depends
                    // on entries of one section being adjacent.
                    Collections.sort(source, comparator)
                }
                // consecutive entries that compare equal share one section
                var previous: AssetEntry? = null
                var group: MutableList<AssetEntry>? = null
                // Entries that are null or have no asset are skipped without updating previous.
                // Example: days A, A, B give the sections [A, A] and [B]. The first entry is
                // compared against null, and in either branch it opens a new section.
                for (entry in source) {
                    if (entry == null || entry.asset == null) {
                        continue
                    }
                    if (groupComparator.compare(previous, entry) == 0) {
                        if (group == null) {
                            group = ArrayList()
                            sections.add(SectionGroup(group, headerFactory.createHeader(entry)))
                        }
                    } else {
                        group = ArrayList()
                        sections.add(SectionGroup(group, headerFactory.createHeader(entry)))
                    }
                    group.add(entry)
                    previous = entry
                }
                Logger2.info("MosaicDataBuilder", "generate sections done")
                for (section in sections) {
                    val header = SectionHeaderItem(section.header)
                    val sectionAssets = section.assets
                    // Sets the span given to every asset item: 35 by default, 21 for group ordinal
                    // 0 and 15 for ordinal 2; for example, monthly grouping gives 21.
                    var spanSize = 35
                    when (groupType.ordinal) {
                        0 -> spanSize = 21
                        2 -> spanSize = 15
                    }
                    val assetItems = ArrayList<AssetItem>(sectionAssets.size)
                    for (asset in sectionAssets) {
                        assetItems.add(AssetItem(asset, spanSize))
                    }
                    // Each header is followed by its assets in items, and the header item is also
                    // the key in sectionMap for those same AssetItem objects.
                    items.add(header)
                    items.addAll(assetItems)
                    sectionMap[header] = assetItems
                }
            } else {
                assets = ArrayList()
            }
            Logger2.info("MosaicDataBuilder", "build asset to pos map, count:" + assets!!.size)
            // Maps an asset id to its index in items, counting the top item and the headers; with
            // the top item shown, the first asset sits at index 2. If an id appears twice, the
            // later index wins.
            val positionMap = HashMap<String, Int>(assets!!.size, 1.0f)
            for (i in items.indices) {
                val item = items[i]
                // type 1 marks an asset item
                if (item.type == 1) {
                    positionMap[(item as AssetItem).asset.id] = i
                }
            }
            // resetOnce forces sortChanged off for this build only, then switches itself off.
            if (resetOnce) {
                sortChanged = false
                resetOnce = false
            }
            val built = AssetQuery2(items, assets!!, sortType, pageSize, sectionMap, positionMap, showTopItem, sortChanged)
            // Only the first result built after a sort change carries sortChanged true; clearing
            // loading lets the next call build again.
            sortChanged = false
            loading = false
            Logger2.debug("MosaicDataBuilder", "build mosaic data done")
            built
        }
        // postValue is used because this runs off the main thread; assetsLiveData receives the
        // list returned by the result's getAssets.
        this.mosaicDataLiveData.postValue(result)
        this.assetsLiveData.postValue(result.getAssets())
        this.pendingAssets = null

        Logger2.debug(tag, "update data, processMosaicData.done:" + result.assets.size)
        this.processMosaicData()
        DebugLogger.trace("PhotosViewModel.processMosaicData.end")
    }

    /**
     * Synchronized so that concurrent calls cannot interleave disposing the old subscription with
     * assigning the new one.
     */
    @Synchronized
    fun reSubscribe() {
        DebugLogger.trace("PhotosViewModel.reSubscribe")
        this.subscription?.dispose()
        this.subscription = Observable
            .combineLatest(
                this.createAssetsObservable().doOnNext { Logger2.debug(tag, "getAssets.doOnNext") },
                this.reasonSubject.doOnNext { reason -> Logger2.debug(tag, "update data, reason: $reason") },
                AssetGetterFunction(this) as BiFunction<AssetsGetter, String, AssetsGetter>
            )
            .observeOn(ExecutorHolder.getExecutor(), false, 1)
            .doOnNext { getter -> this.pendingAssets = getter.get() }
            .doOnNext { this.ready = this.loading }
            .filter { !this.loading || this.refreshing }
            .doOnNext { this.refreshing = false }
            .doOnError {
                with(InterceptEventBus) { post("photo", "PhotosViewModel", "resubscribe: " + it.causeDescription(30, false)) }
            }
            .subscribe({ this.processMosaicData() }, { })
    }

    /**
     * Rebuilds from the latest asset getter without a new query; the filters are not read again.
     */
    fun requestReload(reason: String) {
        this.reasonSubject.onNext(reason)
    }

    fun setFilters(filters: List<FilterMarker>) {
        // Stores a copy, so later changes to the caller's list do not affect the model; takes
        // effect at the next reSubscribe.
        this.filters = ArrayList<FilterMarker>().also { it.addAll(filters) }
    }

    open fun onFiltersChanged(filters: List<FilterMarker>) {}

    /**
     * 核心过滤逻辑，基于筛选条件对 query 做组合筛选
     * @param  query : AssetQuery
     * @param  filterable : FilterMarker
     */
    open fun applyFilter(query: AssetQuery, filterable: FilterMarker) {
        // Branches are checked in order; in shared or group spaces the first branch drops both
        // kinds of cloud/local marker before any of them can touch the query. The ViewBy and
        // OrderBy markers change the builder rather than the query, and that setting stays for
        // later builds until another marker replaces it.
        when {
            (this.spaceContext.isSharedSpace || this.spaceContext.isGroupSpace()) && (filterable is CloudLocalState || filterable is BaseMosaicFilterItemHelper.CloudLocalStatus) -> return

            /*备份状态*/
            filterable is CloudLocalState -> query.hasCloud(filterable.cloudStatus).hasLocal(filterable.localStatus)
            filterable === AssetFilter.BackupStatus.All -> {}
            filterable === AssetFilter.BackupStatus.Backup -> query.hasCloud(true)
            filterable === AssetFilter.BackupStatus.NoBackup -> query.hasCloud(false).hasLocal(true)

            /*展示类型*/
            filterable === AssetFilter.MimeType.All -> {}
            filterable === AssetFilter.MimeType.Photo -> query.excludeVideo()
            filterable === AssetFilter.MimeType.Video -> query.excludeImage().isGif(false).filterVideo()
            filterable === AssetFilter.MimeType.Gif -> query.excludeImage().excludeVideo().isGif(true)

            /*展示方式*/
            filterable === AssetFilter.ViewBy.Monthly -> mosaicDataBuilder.groupType = AssetQuery2.GroupType.MONTHLY
            filterable === AssetFilter.ViewBy.Daily -> mosaicDataBuilder.groupType = AssetQuery2.GroupType.DAILY
            filterable === AssetFilter.ViewBy.Yearly -> mosaicDataBuilder.groupType = AssetQuery2.GroupType.YEARLY

            /*排序方式*/
            filterable === AssetFilter.OrderBy.UploadTimeDesc -> mosaicDataBuilder.sortBy(AssetQuery2.SortType.LIB_UPLOAD_TIME)
            filterable === AssetFilter.OrderBy.CreateTimeDesc -> mosaicDataBuilder.sortBy(AssetQuery2.SortType.LIB_CREATE_TIME)
        }
    }

    /**
     * A backup-state marker that compares by value, so separately created instances with the same
     * pair are equal; each field is passed as it stands to hasCloud and hasLocal.
     */
    class CloudLocalState constructor(
        @JvmField val cloudStatus: Boolean?,
        @JvmField val localStatus: Boolean?,
    ) : FilterMarker {
        constructor() : this(null, null) {}

        override fun equals(other: Any?): Boolean {
            return if (other !is CloudLocalState) {
                false
            } else {
                this.cloudStatus == other.cloudStatus && this.localStatus == other.localStatus
            }
        }

        override fun hashCode(): Int {
            // A null field hashes to 0, so All hashes to 0, consistent with equals on the field
            // pair.
            return (this.cloudStatus.hashCode() * 31) + this.localStatus.hashCode()
        }

        companion object {
            val All = CloudLocalState(null, null)
            val CloudOnly = CloudLocalState(true, false)
            val LocalOnly = CloudLocalState(false, true)
            val CloudOrUnknown = CloudLocalState(true, null)
            val LocalOrUnknown = CloudLocalState(null, true)
            val Both = CloudLocalState(true, true)
        }
    }

    companion object {
        /** The combiner's step: logs each combined getter; the reason only triggers. */
        @JvmStatic
        fun logCombined(viewModel: PhotosViewModel, getter: AssetsGetter, reason: String) {
            Logger2.debug(viewModel.tag, "update data, combineLatest")
        }
    }
}
