package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the OpenApiService call that reads it: the NResponse envelope and the asset the
 * upload made.
 */
class NAssetUploadResponse : NResponse() {
    @SerializedName("data")
    var data: NAsset? = null
}
