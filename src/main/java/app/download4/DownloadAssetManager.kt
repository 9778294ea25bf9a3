/*
 * A view model for one space that clears download assets and turns download items into asset items
 * tagged with that space's id. clearAssets hands the removal to the download task manager on that
 * manager's single executor. Without waiting for the removal, it then re-enqueues the same ids
 * through the presenter. The companion helpers concatenate, de-duplicate and map download item
 * lists.
 */
package app.download4

import app.download.presenter.DownloadPresenter
import app.download2.DownloadTaskMgr
import app.download3.DownloadItem
import app.space.ui2.SpaceViewModel
import app.util2.toAssetItem
import app.util3.Logger2
import app.space.SpaceContext
import io.reactivex.Single
import io.reactivex.functions.Consumer

class DownloadAssetManager(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val downloadPresenter: DownloadPresenter = spaceComponent.downloadPresenter()

    fun clearAssets(list: List<String>) {
        val presenter = downloadPresenter
        Logger2.debug("DownloadAsset", "clearAssets, size = ${list.size}")
        val taskMgr = presenter.downloadManager
        // the removal itself runs on the task manager's scheduler
        Single.just(0).doOnSuccess(Consumer<Int> { DownloadTaskMgr.removeAssets(taskMgr, list, it) }).subscribeOn(taskMgr.singleExecutor).subscribe()
        // Runs at once on the caller's thread, because subscribe() returns without waiting for the
        // scheduled removal, so this call may happen before the removal finishes.
        downloadPresenter.enqueueDownloads(list, false)
    }

    companion object {
        fun distinctAssetItems(
            manager: DownloadAssetManager,
            items: List<DownloadItem>
        ): List<Any> {
            val assetIds = HashSet<Long>()
            val assets = ArrayList<DownloadItem>()
            for (item in items) {
                // HashSet.add returns false for a requestId already seen, so only the first item
                // per request survives and input order is kept; e.g. ids 7, 3, 7 yield items for 7
                // and 3.
                if (assetIds.add(item.requestId)) {
                    assets.add(item)
                }
            }
            return assets.map { it.toAssetItem(manager.spaceContext.spaceId) }
        }

        fun toAssetItems(manager: DownloadAssetManager, items: Collection<DownloadItem>): List<Any> {
            return items.map { it.toAssetItem(manager.spaceContext.spaceId) }
        }

        fun mergeAssetLists(
            running: List<DownloadItem>,
            waiting: Collection<DownloadItem>,
            idle: Collection<DownloadItem>
        ): List<DownloadItem> {
            val assets = ArrayList<DownloadItem>()
            // The order is running, then waiting, then idle; duplicates across the three lists are
            // not removed here.
            assets.addAll(running)
            assets.addAll(waiting)
            assets.addAll(idle)
            return assets
        }
    }
}
