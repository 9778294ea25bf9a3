/*
 * A request body of two nullable fields, app_id and scene.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQueryRealNameAuthRequest(
    @field:SerializedName("app_id") val appId: Long?,
    @field:SerializedName("scene") val scene: String?
)
