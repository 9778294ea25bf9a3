package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of GetPelneLiaInfo: what the server recognized on each asked cloud asset.
 */
class NGetPelneLiaInfoResponse : NResponse() {
    @SerializedName("data")
    var data: NPelneLiaInfoData? = null
}

class NPelneLiaInfoData(@SerializedName("assets") val assets: List<NPelneLiaInfo>?)

/** The text read on one cloud asset and its quality scores. */
class NPelneLiaInfo(@SerializedName("asset_id") val assetId: Long?,
                    @SerializedName("ocr") val ocr: String?,
                    @SerializedName("quality") val quality: NQuality?)
