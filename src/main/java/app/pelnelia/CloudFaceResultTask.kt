/*
 * Fetches face results for one batch of cloud assets and turns each result whose asset exists
 * locally into a result with status 1. It hands that list to the manager's face handling, then
 * upserts one CV record per handled asset. It ends by adding the handled count to the manager's
 * progress counters. If the remote load throws, the error is printed and the run continues with an
 * empty list, so no records change and zero is added.
 */
package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

class CloudFaceResultTask(private val cvManager: CvManager, private val assetEntries: List<AssetEntry>) : () -> Unit {

    override fun invoke() {
        val cloudResultList = ArrayList<PelneLiaResult>()

        val cloudIds = assetEntries.map { it.asset.cloudId }
        var cloudFaceResults: List<FaceBatch>? = null
        try {
            // The ids are the cloud ids of the entries, but each returned result is matched back
            // through assetStore by its own assetId.
            cloudFaceResults = cvManager.remoteFaceRepository.loadItems(cloudIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (cloudFaceResults != null) {
            Logger2.debug("CvMgr", "return cloud asset faceResult size: ${cloudFaceResults.size}")
        }
        cloudFaceResults?.forEach { faceResult ->
            val localAsset = cvManager.assetStore.getAsset(faceResult.assetId) ?: return@forEach

            val cloudResult = PelneLiaResult(localAsset).apply {
                status = 1
                this.faceResult = faceResult
            }
            cloudResultList.add(cloudResult)
        }

        cvManager.handleFace(cloudResultList)

        // update the cv records with the versions found in the asset extra info
        val localIds = cloudResultList.map { it.asset.localId }
        val localIds2CvRecords = HashMap<String, CvRecord>()
        cvManager.cvRecordRepository.getBatch(localIds).forEach {
            localIds2CvRecords[it.assetId] = it
        }
        val localIds2Extras = HashMap<String, AssetExtraInfo>()
        cvManager.assetExtraRepository.getBatch(localIds).forEach {
            localIds2Extras[it.assetId] = it
        }
        // A missing record is created with only its asset id. Example: for ids a and b where only
        // a has extra info, a gets its cloudFaceFeatureVersion and b gets 2.
        val cvRecords = localIds.map { assetId ->
            val cvRecord = localIds2CvRecords[assetId] ?: CvRecord().apply { this.assetId = assetId }
            localIds2Extras[assetId]?.let {
                cvRecord.cloudFaceVersion = it.cvInfo.cloudFaceFeatureVersion
            } ?: kotlin.run {
                cvRecord.cloudFaceVersion = 2
            }
            return@map cvRecord
        }
        cvManager.cvRecordRepository.upsert(cvRecords)

        cvManager.addDoneCount(cloudResultList.size)
        Logger2.verbose("CvMgr", "cvCloudAssets, doneCountDone:${cvManager.finishedCount}/${cvManager.todoCount}/${cvManager.totalMediaCount}")
    }
}
