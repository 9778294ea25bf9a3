/*
 * Builds the tab list for the cleaning entry screen from separate loaders and publishes it through
 * tabsLiveData. Each loader callback turns its results into a card tab of one type, replaces that
 * type's tab in the shared ordered set, and then calls publishTabs. publishTabs recomputes the
 * type 0 header from the other tabs' totals and posts a copy of the set. The set is guarded by its
 * own lock and publishTabs by the view model's monitor, so callbacks may arrive from background
 * threads.
 */
package brineto.entry

import androidx.lifecycle.MutableLiveData
import app.api.feedback.AssetCleanReservedUseCase
import app.base.clean.entity.AssetCleanReserved
import app.space.SpaceContext
import app.cv.service.SimilarClusterer
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util3.Logger2
import app.util3.ThreadUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Similar
import java.util.Collections
import java.util.TreeSet

internal class BrineToEntryViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val similarRepository: SimilarClusterer = ServiceLocator.get(spaceContext).similarClusterer()

    val recordRepository: AssetCleanReservedUseCase = ServiceLocator.get(spaceContext).assetCleanReservedUseCase()

    /**
     * Fed through postValue, so observers receive values on the main thread and see only the
     * newest if several are posted before delivery.
     */
    val tabsLiveData: MutableLiveData<List<BrineToEntryCardTab>> = MutableLiveData()

    /**
     * Ordered by the position of tabType in tabOrder; the comparator looks only at tabType, so the
     * set holds at most one tab per type.
     */
    private val tabs = Collections.synchronizedSet(TreeSet(BrineToEntryViewModel::compareTabs))

    @Synchronized
    fun publishTabs() {
        updateSummary()
        // The ArrayList copy keeps the posted list unaffected by later changes to the set.
        tabsLiveData.postValue(ArrayList(tabs))
    }

    private fun updateSummary() {
        val list = ArrayList<BrineToEntryCardTab>()
        synchronized(tabs) {
            // The header is skipped so its previous totals are not added into the new header.
            for (it in tabs) {
                if (it.tabType != 0) {
                    list.add(it)
                }
            }
        }
        // e.g. cards with asset sizes 3, 0 and 5 give a header of 8; a tab without a card counts
        // as 0.
        val summaryAssetSize = list.fold(0) { total, tab ->
            total + (tab.getCard()?.assetSize ?: 0)
        }
        val summaryFreeSize = list.fold(0L) { total, tab ->
            total + (tab.getCard()?.freeSize ?: 0L)
        }
        val tab = BrineToEntryCardTab(0, BrineToEntryHeader(summaryAssetSize, summaryFreeSize))
        updateTab(tab)
    }

    private fun updateTab(update: BrineToEntryCardTab) {
        synchronized(tabs) {
            // contains and remove match by tabType through the comparator, and TreeSet.add ignores
            // an element equal to one already present, so removing first is what lets the new tab
            // replace the old one.
            if (tabs.contains(update)) {
                tabs.remove(update)
            }
            tabs.add(update)
        }
    }

    companion object {
        private val tabOrder = listOf(0, 1, 2, 3, 4)

        /**
         * A type missing from tabOrder gets index -1 and sorts before the header.
         */
        private fun compareTabs(t1: BrineToEntryCardTab, t2: BrineToEntryCardTab) =
            tabOrder.indexOf(t1.tabType).compareTo(tabOrder.indexOf(t2.tabType))

        /**
         * Drops the first entry of the cluster; expects at least one entry, since subList(1, 0)
         * throws.
         */
        internal fun Similar.getNonCoverAssets() = getAssetEntries().let { it.subList(1, it.size) }

        /**
         * change is accepted but not used in the result.
         */
        internal fun combineStatus(similars: List<Similar>, change: Int, status: Boolean) = Pair(similars, status)

        internal fun AssetQueryResult.unwrapScreenshots() = this.get()

        internal fun AssetQueryResult.unwrapLargeFiles() = this.get()

        internal fun List<*>.ignoreSimilars() {
            /* ignore similars */
        }

        internal fun List<*>.ignoreAssets() {
            /* ignore assets */
        }

        internal fun Throwable.logError() = Logger2.errorReport("BrineToEntryViewModel", this)

        internal fun Throwable.logScreenshotError() = Logger2.errorMsg("BrineToEntryViewModel", this.message)

        internal fun Throwable.logLargeFilesError() = Logger2.errorMsg("BrineToEntryViewModel", this.message)


        internal fun BrineToEntryViewModel.filterSimilars(statsPair: Pair<List<Similar>, Boolean>): Pair<List<Similar>, Boolean> {
            val filteredSimilars = mutableListOf<Similar>()
            // A cluster is kept only if at least one entry, keyed by md5 and resourcePath (empty
            // when null), is absent from the reserved records; e.g. three entries with two
            // recorded leave one, so the cluster stays.
            statsPair.first.forEach { similar ->
                val recordsOfSimilar = similar.getAssetEntries().map {
                    AssetCleanReserved(it.asset.md5, it.resourcePath ?: "")
                }
                ThreadUtils.assertNotMainThread()
                if (recordsOfSimilar.subtract(recordRepository.recordStore.getRecord()).isNotEmpty()) {
                    filteredSimilars.add(similar)
                }
            }

            return Pair(filteredSimilars, statsPair.second)
        }

        internal fun BrineToEntryViewModel.onSimilarLoaded(statsPair: Pair<List<Similar>, Boolean>) {
            // With no clusters the card shows zero counts and no covers but still carries the
            // loading flag.
            val tab = if (statsPair.first.isEmpty()) {
                BrineToEntryCardTab(
                    1,
                    BrineToEntryCard(
                        "相似照片",
                        0, 0L,
                        null,
                        null,
                        null,
                        null,
                        loading = statsPair.second
                    )
                )
            } else {
                // Count and size leave out each cluster's first entry; e.g. clusters of 3 and 2
                // entries give similarNumber 2 + 1 = 3.
                val similarAssetsSize = statsPair.first.fold(0L) { total, similar ->
                    total + similar.getNonCoverAssets().fold(0L) { total, assetEntry ->
                        total + assetEntry.asset.size
                    }
                }
                val similarNumber = statsPair.first.fold(0) { total, similar ->
                    total + similar.getNonCoverAssets().size
                }
                // Covers come from the first cluster only, its first entry included.
                val assetEntries = statsPair.first.getOrNull(0)?.getAssetEntries()
                val asset1 = assetEntries?.getOrNull(0)
                val asset2 = assetEntries?.getOrNull(1)
                val asset3 = assetEntries?.getOrNull(2)
                val asset4 = assetEntries?.getOrNull(3)
                BrineToEntryCardTab(
                    1,
                    BrineToEntryCard(
                        "相似照片",
                        similarNumber, similarAssetsSize,
                        asset1,
                        asset2,
                        asset3,
                        asset4,
                        loading = statsPair.second
                    )
                )
            }
            updateTab(tab)
            publishTabs()
        }

        internal fun BrineToEntryViewModel.onScreenshotsLoaded(assets: List<AssetEntry>) {
            // Here every asset counts, and the card is built with loading false.
            val assetsSize = assets.fold(0L) { total, asset ->
                total + asset.asset.size
            }
            val asset1 = assets.getOrNull(0)
            val asset2 = assets.getOrNull(1)
            val asset3 = assets.getOrNull(2)
            val asset4 = assets.getOrNull(3)
            BrineToEntryCardTab(
                3,
                BrineToEntryCard("截图", assets.size, assetsSize, asset1, asset2, asset3, asset4, false)
            )
                .let(::updateTab)
            publishTabs()
        }

        internal fun BrineToEntryViewModel.onLargeFilesLoaded(assets: List<AssetEntry>) {
            val assetsSize = assets.fold(0L) { total, asset ->
                total + asset.asset.size
            }
            val asset1 = assets.getOrNull(0)
            val asset2 = assets.getOrNull(1)
            val asset3 = assets.getOrNull(2)
            val asset4 = assets.getOrNull(3)
            // Same card shape as the screenshot tab, stored under tab type 4.
            BrineToEntryCardTab(
                4,
                BrineToEntryCard("较大的照片和视频", assets.size, assetsSize, asset1, asset2, asset3, asset4, false)
            )
                .let(::updateTab)
            publishTabs()
        }
    }
}
