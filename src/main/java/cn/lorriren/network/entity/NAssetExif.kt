/*
 * The camera data of a photo as Gson reads it. NAsset.getExif copies it into Exif and turns a null
 * aperture, iso or focal length into zero.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * flash is not copied by getExif.
 */
class NAssetExif(@SerializedName("make") val make: String?,
                 @SerializedName("model") val model: String?,
                 @SerializedName("aperture") val aperture: Double?,
                 @SerializedName("exposure_time") val exposureTime: String?,
                 @SerializedName("iso") val iso: Long?,
                 @SerializedName("focal_length") val focalLength: Double?,
                 @SerializedName("flash") val flash: Long?)
