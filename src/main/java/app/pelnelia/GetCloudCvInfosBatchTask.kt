/*
 * Splits cloud asset entries into batches of at most 50 and runs a CV info fetch on each through
 * runIfNotStopped. An empty list only logs.
 */
package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

class GetCloudCvInfosBatchTask(private val cvManager: CvManager, private val assetEntries: List<AssetEntry>) : () -> Unit {

    override fun invoke() {
        if (assetEntries.isEmpty()) {
            Logger2.debug("CvMgr", "getCloudCvInfos list empty")
            return
        }

        Logger2.debug("CvMgr", "getCloudCvInfos:" + assetEntries.size)

        val n = 50 // 分批大小
        // For 101 entries, chunked gives batches of 50, 50 and 1.
        val batches = assetEntries.chunked(n)
        batches.forEach { entries ->
            cvManager.runIfNotStopped { GetCloudCvInfosTask(cvManager, entries)() }
        }

    }
}
