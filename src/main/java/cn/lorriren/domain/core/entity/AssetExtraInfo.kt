package cn.lorriren.domain.core.entity

/**
 * What is known of an asset beyond the asset row: its EXIF, where its file came from, where it
 * was taken, who uploaded it, and what recognition found.
 */
class AssetExtraInfo(val assetId: String) {
    var exif: Exif? = null
    var sourcePath: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var creator: Long = 0L
    var cvInfo: CvInfo = CvInfo()

    /** Takes in what the server knows of the asset; returns this record. */
    fun attachCloud(
        exif: Exif?,
        sourcePath: String,
        latitude: Double,
        longitude: Double,
        creator: Long,
        faceFeatureVersion: Int,
        c1Version: Int,
        ocrVersion: Int
    ): AssetExtraInfo {
        if (exif != null) this.exif = exif
        if (sourcePath.isNotEmpty()) this.sourcePath = sourcePath
        if (latitude != 0.0 || longitude != 0.0) {
            this.latitude = latitude
            this.longitude = longitude
        }
        this.creator = creator
        cvInfo.cloudFaceFeatureVersion = faceFeatureVersion
        cvInfo.cloudC1Version = c1Version
        cvInfo.cloudOcrVersion = ocrVersion
        return this
    }

    override fun toString(): String = "AssetExtraInfo(assetId=$assetId, sourcePath=$sourcePath, exif=$exif)"
}
