/*
 * Groups a video's metadata and resource record with its sprite frame information; each may be
 * null in the JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetVideo(@SerializedName("meta") val meta: NAssetMeta?,
                  @SerializedName("resource") val resource: NAssetResource?,
                  @SerializedName("sprite_info") val spriteInfo: NSpriteFrameInfo?)
