package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * One asset as the server lists it. Times are in seconds; the file itself is described by
 * photo, video or livephoto.
 */
class NAsset(@SerializedName("id") val id: Long?,
             @SerializedName("asset_type") val assetType: Long?,
             @SerializedName("status") val status: Long?,
             @SerializedName("uploaded_at") val uploadedAt: Long?,
             @SerializedName("deleted_at") val deletedAt: Long?,
             @SerializedName("import_by") val importBy: Long?,
             @SerializedName("tags") val tags: List<Long>?,
             @SerializedName("biz_tags") val bizTags: List<Long>?,
             @SerializedName("memo") val memo: String?,
             @SerializedName("location_id") val locationId: String?,
             @SerializedName("flag_bitmap") val flagBitMap: Long?,
             @SerializedName("photo") val photo: NAssetPhoto?,
             @SerializedName("video") val video: NAssetVideo?,
             @SerializedName("livephoto") val livePhoto: NAssetLivePhoto?,
             @SerializedName("gps") val gps: NMediaGps?,
             @SerializedName("source_path") val sourcePath: String?,
             @SerializedName("creator") val creator: Long?,
             @SerializedName("face_feature_version") val faceFeatureVersion: Long?,
             @SerializedName("c1_version") val c1Version: Long?,
             @SerializedName("version_club") val versionClub: NVersionClub?)
