/*
 * Loads OCR and quality scores for a batch of cloud ids from the remote API and returns one result
 * per local asset entry id. Every requested id first gets an empty placeholder, then remote data
 * overwrites it, so ids the server sends nothing for still appear with null OCR and score.
 */
package app.cvinfo

import app.asset.entry.AssetStore
import app.asset.extra.AssetDao
import app.pelnelia.AfterEffectScore
import app.pelnelia.CvInfoResult
import app.cv.repo.EntryLoader
import app.network.api.OpenApiClient
import app.network.api.OpenApiService
import app.error.ApiException
import app.util3.Logger2
import cn.lorriren.network.entity.NGetPelneLiaInfoRequest
import cn.lorriren.network.entity.NGetPelneLiaInfoResponse
import app.util2.CommonUtils

class CvInfoRepo(private val assetRepository: AssetDao, assetStore: AssetStore) :
    EntryLoader {

    private val apiClient: OpenApiClient = OpenApiService.getInstance()

    override fun loadEntries(ids: List<Long>): Collection<CvInfoResult> {
        val request = NGetPelneLiaInfoRequest(ids)
        val call = apiClient.getPelneLiaInfo(request)
        val response = CommonUtils.execute(call) as NGetPelneLiaInfoResponse

        // A non-zero code throws before any local id lookup is made.
        if (response.code != 0) {
            val apiException = ApiException.fromResponse(call.url, response)
            throw apiException
        }

        val resultMap = mutableMapOf<String, CvInfoResult>()
        // Keys are local entry ids, so two cloud ids mapping to the same entry collapse into one
        // result.
        assetIds@ for (it in ids) {
            val assetEntryId = assetRepository.getAssetIdByCloudId(it)
            resultMap[assetEntryId] = CvInfoResult(assetEntryId, null, null)
        }

        val cvInfoResults = if (response.data?.assets.isNullOrEmpty()) {
            emptyList()
        } else {
            // Items with neither OCR nor quality, or without an asset id, are dropped, leaving
            // their placeholders in place.
            response.data!!.assets!!.filter { it.ocr != null || it.quality != null }
                .filter { it.assetId != null }
                .map { pelneLiaInfo ->
                    val assetEntryId = assetRepository.getAssetIdByCloudId(pelneLiaInfo.assetId!!)
                    val ocr = pelneLiaInfo.ocr
                    val quality = pelneLiaInfo.quality
                    // Each missing quality field becomes 0f; a quality carrying only a score of
                    // 0.8 yields face, quality and sharpness scores of 0.
                    val score = quality?.score?.toFloat() ?: 0f
                    val faceScore = quality?.faceScore?.toFloat() ?: 0f
                    val qualityScore = quality?.qualityScore?.toFloat() ?: 0f
                    val sharpnessScore = quality?.sharpnessScore?.toFloat() ?: 0f
                    CvInfoResult(
                        assetEntryId,
                        ocr,
                        AfterEffectScore().apply {
                            this.faceScore = faceScore
                            this.qualityScore = qualityScore
                            this.sharpnessScore = sharpnessScore
                            this.score = score
                        })
                }
                .also {
                    Logger2.debug("CvInfoRepo", "getRemoteCvInfo:$it") }
        }
        cvInfoResults.forEach {
            // Remote items replace placeholders, and an item whose id was not requested is added
            // as a new key.
            resultMap[it.assetId] = it
        }

        return resultMap.values
    }
}
