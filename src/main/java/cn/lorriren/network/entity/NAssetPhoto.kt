/*
 * Groups a photo's metadata, resource record and EXIF data; any of the three may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetPhoto(@SerializedName("meta") val meta: NAssetMeta?,
                  @SerializedName("resource") val resource: NAssetResource?,
                  @SerializedName("exif") val exif: NAssetExif?)
