/*
 * Cancels the stored items of the given asset ids in pages of 100, marks them cancelled, and
 * refreshes the running pool after each page.
 */
package app.download2

import app.util3.Logger2

class CancelByAssetIds(private val assetIds: List<String>, private val itemMgr: DownloadItemMgr) : () -> Unit {

    override fun invoke() {
        assetIds.chunked(100).forEach { page ->
            val items = itemMgr.downloadTaskRepository.findItemsByAssetIds(page)
            // Request ids follow the page's asset order, and an asset with several items
            // contributes all of them.
            val itemsToCancel = page.map { assetId -> items.filter { it.assetId == assetId }.map { it.requestId } }.flatten()
            val itemsFull = itemMgr.downloadTaskRepository.getItems(itemsToCancel)
            for (requestId in itemsToCancel) {
                Logger2.debug(itemMgr.logTag, "cancelItems: $requestId")
                itemMgr.cancelItem(requestId)
            }
            // 5: cancelled, the tasks are deleted from the repository
            itemMgr.setItemsState(5, itemsFull)
            itemMgr.removeEndedAndRefresh()
        }
    }
}
