/*
 * Loads face batches for a list of cloud asset ids from the server. It maps each returned asset to
 * its local id through AssetDao and checks that the asset exists in AssetStore. Each returned face
 * becomes a FaceInfo with feature vector, rect and quality. Requested ids the server did not
 * return are padded with empty batches.
 */
package api.client.service

import app.asset.entry.AssetStore
import app.asset.extra.AssetDao
import app.pelnelia.FaceBatch
import app.pelnelia.FaceFeature
import app.pelnelia.FaceInfo
import app.pelnelia.FaceQuality
import app.core.vision.face.entity.FaceRect
import app.cv.repo.ItemLoader
import app.network.api.OpenApiClient
import app.network.api.OpenApiService
import app.util2.CommonUtils
import cn.lorriren.network.entity.NGetAssetFaceFeatureRequest
import cn.lorriren.network.entity.NGetAssetFaceFeatureResponse
import app.error.ApiException

class FaceFeatureRepository(private val assetRepository: AssetDao, private val assetStore: AssetStore) : ItemLoader {
    private val apiClient: OpenApiClient = OpenApiService.getInstance()
    override fun loadItems(ids: List<Long>): List<FaceBatch> {
        val apiBean = apiClient.getAssetFaceFeature(NGetAssetFaceFeatureRequest(ids))
        // A nonzero response code throws before any data is read.
        val response = CommonUtils.checkResponse(apiBean) as NGetAssetFaceFeatureResponse
        if (response.code != 0) {
            throw ApiException.fromResponse(apiBean.url, response)
        }
        // With no data at all, an empty list is returned and no padding batches are produced.
        val data = response.data ?: return ArrayList()
        val result: MutableList<FaceBatch> = ArrayList()
        val cloudIds: MutableList<Long> = ArrayList()

        data.assets?.forEach { faceInfo ->
            val cloudId = faceInfo.assetId ?: return@forEach
            cloudIds.add(cloudId)
            val tmp = FaceBatch()
            val id = assetRepository.getAssetIdByCloudId(cloudId)
            // skip cloud assets that are not present locally
            assetStore.getAsset(id) ?: return@forEach
            val faceInfos = ArrayList<FaceInfo>()

            if (!faceInfo.faces.isNullOrEmpty()) {
                faceInfo.faces?.forEach { featureInfo ->
                    val value = featureInfo.feature!!.map { it.toFloat() }.toFloatArray()
                    val feature = FaceFeature()
                    feature.data = value
                    val featureRect = featureInfo.rect
                    val rect = featureRect?.let {
                        // Arguments are passed as left, right, top, bottom; a missing rect becomes
                        // an all-zero rect.
                        FaceRect.create(
                            CommonUtils.floatValue(it.left),
                            CommonUtils.floatValue(it.right),
                            CommonUtils.floatValue(it.top),
                            CommonUtils.floatValue(it.bottom)
                        )
                    } ?: FaceRect.create(0f, 0f, 0f, 0f)
                    val quality = FaceQuality()
                    quality.quality = CommonUtils.floatValue(featureInfo.quality)
                    quality.realFaceProb = CommonUtils.floatValue(featureInfo.realFaceProb)
                    val face = FaceInfo.create(id, feature, rect, -1, 0f, 0f, 0f, quality)
                    faceInfos.add(face)
                }
            }
            tmp.assetId = id
            tmp.faces = faceInfos
            result.add(tmp)
        }
        // For example, ids [1, 2] with only 1 returned give a batch of faces for 1, then an empty
        // batch for 2. contains scans a list, so this is quadratic in the id count.
        ids.forEach {
            if (!cloudIds.contains(it)) {
                val tmp = FaceBatch()
                tmp.assetId = assetRepository.getAssetIdByCloudId(it)
                tmp.faces = ArrayList()
                result.add(tmp)
            }
        }
        return result
    }


}
