/*
 * Response payload holding the list of per-asset share results.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetsToSpaceResponseData (
    @SerializedName("share_results") val shareResults: List<NShareAssetResult>
)
