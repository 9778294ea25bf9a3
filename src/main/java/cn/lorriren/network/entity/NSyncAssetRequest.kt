/*
 * Wraps a list of sync assets under the JSON key assets to form a request body.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSyncAssetRequest(
    @field:SerializedName("assets") val assets: List<NSyncAsset>
) {
    companion object
}
