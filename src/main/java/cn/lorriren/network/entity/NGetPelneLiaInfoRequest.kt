/*
 * Request body for Gson carrying a nullable list of asset ids.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NGetPelneLiaInfoRequest(
    @b("asset_ids")
    val assetIds: List<Long>?
) {
    companion object
}
