/*
 * Mutable record of one asset's capture metadata (maker, model, aperture, exposure time, ISO,
 * focal length, flash) plus creator, source path and three cloud version numbers, made empty or
 * copied from a DbAssetExtra.
 */
package cn.lorriren.repository.persistent

class DbCloudAssetExtra {
    var assetId: String = ""
    var manufacturer: String? = null
    var model: String? = null
    /**
     * Numeric fields start at zero and nullable texts at null until assigned or copied.
     */
    var fNumber = 0.0
    var exposureTime: String? = null
    var iso: Long = 0
    var focalLength = 0.0
    var flash = 0.0
    var creator: Long = 0
    var sourcePath: String? = null
    var cloudFaceFeatureVersion = 0
    var cloudC1Version = 0
    var cloudOcrVersion = 0

    companion object {
        /**
         * Copies all thirteen properties one by one into a fresh instance, so a property added to
         * the class stays at its default unless it is also copied here.
         */
        fun fromAssetExtra(assetExtra: DbAssetExtra): DbCloudAssetExtra {
            val dbCloudAssetExtra = DbCloudAssetExtra()
            dbCloudAssetExtra.assetId = assetExtra.assetId
            dbCloudAssetExtra.manufacturer = assetExtra.manufacturer
            dbCloudAssetExtra.model = assetExtra.model
            dbCloudAssetExtra.fNumber = assetExtra.fNumber
            dbCloudAssetExtra.exposureTime = assetExtra.exposureTime
            dbCloudAssetExtra.iso = assetExtra.iso
            dbCloudAssetExtra.focalLength = assetExtra.focalLength
            dbCloudAssetExtra.flash = assetExtra.flash
            dbCloudAssetExtra.sourcePath = assetExtra.sourcePath
            dbCloudAssetExtra.creator = assetExtra.creator
            dbCloudAssetExtra.cloudFaceFeatureVersion = assetExtra.cloudFaceFeatureVersion
            dbCloudAssetExtra.cloudC1Version = assetExtra.cloudC1Version
            dbCloudAssetExtra.cloudOcrVersion = assetExtra.cloudOcrVersion
            return dbCloudAssetExtra
        }
    }
}
