/*
 * Describes a stored file by md5 and size, both declared non-null, plus an optional MIME type.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetResource(@SerializedName("md5") val md5: String,
                     @SerializedName("size") val size: Long,
                     @SerializedName("mime") val mime: String?)
