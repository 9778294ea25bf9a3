package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import kotlin.jvm.functions.Function1

class TodoAssetsFilter(
    val owner: CvManager
) : Function1<List<AssetEntry>, CvManager.TodoChunk> {

    override fun invoke(batch: List<AssetEntry>): CvManager.TodoChunk {
        Logger2.debug(
            TAG,
            "getTodoAssets.batch:${batch.size}"
        )

        val assetIds = batch.map { it.asset.localId }
        val cvInfosM = hashMapOf<String, CvRecord>()
        owner.cvRecordRepository.getBatch(assetIds).forEach {
            cvInfosM[it.assetId] = it
        }
        val existingExtras = hashMapOf<String, AssetExtraInfo>()
        for (extra in owner.assetExtraRepository.getBatch(assetIds)) {
            existingExtras[extra.assetId] = extra
        }

        val todoAssets = CvManager.TodoChunk(HashSet(), HashSet(), HashSet(), HashSet(), HashSet())
        val ASSET_MAX_VERSION = 2

        for (entry in batch) {
            val cvInfo = cvInfosM[entry.asset.localId]
            val extraInfo = existingExtras[entry.asset.localId]

            if (extraInfo != null && (extraInfo.cvInfo.isPorn || extraInfo.cvInfo.isHasBigBrother)) {
                continue
            }

            if (entry.hasCloud()) {

                if (extraInfo != null) {
                    val shouldVersion = extraInfo.cvInfo.cloudFaceFeatureVersion
                    val actualVersion = cvInfo?.cloudFaceVersion ?: 0
                    val actualLocalFaceVersion = cvInfo?.localFaceVersion ?: 0
                    // Requires an expected version of at least 2 that is newer than both face
                    // versions on record. For example, expected 3 with cloud 2 and local 2
                    // qualifies, but expected 2 with local 2 does not.
                    if (shouldVersion > actualVersion && shouldVersion > actualLocalFaceVersion && shouldVersion >= ASSET_MAX_VERSION) {
                        todoAssets.todoCloudFace.add(entry)
                    }
                }

                // Requires extra info and an expected OCR version above the stored one, with a
                // missing record counting as 0.
                if (extraInfo != null && extraInfo.cvInfo.cloudOcrVersion > (cvInfo?.cloudOcrVersion
                        ?: 0)
                ) {
                    todoAssets.todoCloudOcr.add(entry)
                }

            }

            if (entry.hasLocal()) {

                val shouldLocalVersion = extraInfo?.cvInfo?.cloudC1Version ?: 0
                val actualLocalVersion = cvInfo?.localC1Version ?: 0
                // Queued only while both C1 versions are below 2; LocalAssetsCvTask writes
                // localC1Version 2, so a processed asset drops out.
                if (ASSET_MAX_VERSION > shouldLocalVersion && ASSET_MAX_VERSION > actualLocalVersion) {
                    Logger2.verbose(TAG, "needsLocalC1:${extraInfo?.cvInfo?.cloudC1Version}")
                    todoAssets.todoLocalC1.add(entry)
                }

                val shouldFaceVersion = cvInfo?.localFaceVersion ?: 0
                val actuallFaceVersion = extraInfo?.cvInfo?.cloudFaceFeatureVersion ?: 0
                // The same rule applies to faces: if either face version has reached 2, no local
                // face work is queued.
                if (ASSET_MAX_VERSION > actuallFaceVersion && ASSET_MAX_VERSION > shouldFaceVersion) {
                    Logger2.verbose(TAG, "needsLocalC1:${extraInfo?.cvInfo?.cloudFaceFeatureVersion}")
                    todoAssets.todoLocalFace.add(entry)
                }

                val similarId = extraInfo?.cvInfo?.similarId ?: 0
                // Needs extra info, a record that is not marked clustered, and no similar id yet.
                if (extraInfo != null && cvInfo?.clustered != true && similarId == 0L) {
                    Logger2.verbose(TAG, "needsLocalC1:${extraInfo.cvInfo.cloudFaceFeatureVersion}")
                    todoAssets.todoSimilar.add(entry)
                }
            }
        }

        return todoAssets
    }

    private companion object {
        const val TAG = "CvMgr"
    }
}
