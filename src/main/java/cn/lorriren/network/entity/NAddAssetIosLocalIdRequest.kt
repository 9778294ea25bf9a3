/*
 * Request body for Gson, pairing one media id with its list of iOS local ids.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAddAssetIosLocalIdRequest (
    @b("media_id")
    val mediaId: Long?,

    @b("ios_local_ids")
    val iosLocalIds: List<String>?
) {
    companion object
}
