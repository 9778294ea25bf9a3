/*
 * Fetches CV info for one batch of cloud assets and maps each entry onto its local asset as a
 * result with status 1, carrying its ocr and score. It saves every result's OCR, then every
 * result's scores, through the manager. It then upserts one CV record per mapped asset with the
 * cloud OCR version from the asset's extra info. Last, it adds the mapped count to the progress
 * counters. A failed remote load is printed and leaves the list empty.
 */
package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

class GetCloudCvInfosTask(private val cvManager: CvManager, private val assetEntries: List<AssetEntry>) : () -> Unit {

    override fun invoke() {

        val cloudResultList = ArrayList<PelneLiaResult>()
        val cloudIds = assetEntries.map { it.asset.cloudId }
        var cloudCvInfos: Collection<CvInfoResult>? = null
        try {
            cloudCvInfos = cvManager.remoteCvInfoRepository.loadEntries(cloudIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (cloudCvInfos != null) {
            Logger2.debug("CvMgr", "return cloud asset CvInfos size: ${cloudCvInfos.size}")
        }
        cloudCvInfos?.forEach { cloudCvInfo ->
            val localAsset = cvManager.assetStore.getAsset(cloudCvInfo.assetId) ?: return@forEach
            val cloudResult = PelneLiaResult(localAsset).apply {
                status = 1
                debugInfo = cloudCvInfo.ocr
                score = cloudCvInfo.score
            }
            cloudResultList.add(cloudResult)
        }

        // All OCR saves finish before the first score save begins.
        cloudResultList.forEach {
            cvManager.saveOcr(it)
        }

        cloudResultList.forEach {
            cvManager.saveScores(it)
        }

        // update the cv records with the versions found in the asset extra info
        val localIds = cloudResultList.map { it.asset.localId }
        // Records and extras are keyed by assetId; if a repository returns two rows with the same
        // id, the later one is kept.
        val localIds2CvRecords = HashMap<String, CvRecord>()
        cvManager.cvRecordRepository.getBatch(localIds).forEach {
            localIds2CvRecords[it.assetId] = it
        }
        val localIds2Extras = HashMap<String, AssetExtraInfo>()
        cvManager.assetExtraRepository.getBatch(localIds).forEach {
            localIds2Extras[it.assetId] = it
        }
        val cvRecords = localIds.map { assetId ->
            val cvRecord = localIds2CvRecords[assetId] ?: CvRecord().apply { this.assetId = assetId }
            // apply returns the cvInfo itself, so the run block runs only when the extra info or
            // its cvInfo is absent. In that case cloudFaceVersion becomes 0 and cloudOcrVersion
            // keeps the record's existing value.
            localIds2Extras[assetId]?.cvInfo?.apply {
                cvRecord.cloudOcrVersion = cloudOcrVersion
            } ?: kotlin.run {
                cvRecord.cloudFaceVersion = 0
            }
            return@map cvRecord
        }

        cvManager.cvRecordRepository.upsert(cvRecords)

        // Only entries that matched a local asset are counted, so unmatched cloud ids add nothing.
        cvManager.addDoneCount(cloudResultList.size)
        Logger2.verbose("CvMgr", "getCloudCvInfos, doneCountDone:${cvManager.finishedCount}/${cvManager.todoCount}/${cvManager.totalMediaCount}")
    }
}
