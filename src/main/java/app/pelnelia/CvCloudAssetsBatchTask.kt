/*
 * Splits cloud asset entries into batches and runs a face result task on each batch through
 * runIfNotStopped.
 */
package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

class CvCloudAssetsBatchTask(private val cvManager: CvManager, private val assetEntries: List<AssetEntry>?) : () -> Unit {


    override fun invoke() {
        if (assetEntries == null) {
            Logger2.debug("CvMgr", "cvCloudAssets list null")
            return
        }

        Logger2.debug("CvMgr", "cvCloudAssets:" + assetEntries!!.size)

        // With 120 entries, chunked gives batches of 50, 50 and 20.
        val n = 50 // 分批大小
        val batches = assetEntries.chunked(n)
        // Batches run one after another on this thread.
        batches.forEach { entries ->
            cvManager.runIfNotStopped { CloudFaceResultTask(cvManager, entries)() }
        }

    }
}
