/*
 * Runs local CV on each asset entry in turn, but only after the CV SDK reports enabled. It
 * releases the SDK once the loop ends.
 */
package app.pelnelia

import app.error.ClientException
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry

class CvLocalAssetsTask(private val cvManager: CvManager, private val assetEntries: List<AssetEntry>?) : () -> Unit {

    override fun invoke() {
        if (assetEntries == null) {
            Logger2.debug("CvMgr", "cvLocalAssets list null")
            return
        }

        Logger2.debug("CvMgr", "cvLocalAssets:" + assetEntries!!.size)
        Logger2.debug("CvMgr", "initCv")
        val succ = cvManager.cvSdkRepository.isEnabled()
        if (!succ) {
            Logger2.errorMsg("CvMgr", "cvSdkRepository.initCv() false")
        }
        // Throwing here skips both the per-asset loop and the release call below.
        if (!succ) {
            throw ClientException.smashModelLoadFail()
        }

        assetEntries.forEach {
            // The stop check happens per asset, so a stop ends the work between two assets.
            cvManager.runIfNotStopped { LocalAssetsCvTask(cvManager, it)() }
        }

        Logger2.debug("CvMgr", "releaseCv")
        cvManager.cvSdkRepository.release()    // 执行完本次识别可以尝试关闭
    }
}
