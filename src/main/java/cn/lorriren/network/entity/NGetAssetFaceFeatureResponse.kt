package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of GetAssetFaceFeature: the faces found on each asked cloud asset.
 */
class NGetAssetFaceFeatureResponse : NResponse() {
    @SerializedName("data")
    var data: NAssetFacesData? = null
}

class NAssetFacesData(@SerializedName("assets") val assets: List<NAssetFaces>?)
