package cn.lorriren.repository.persistent

/**
 * One row of DbAssetExtra: an asset's EXIF, where it came from, who uploaded it, the versions
 * of the cloud's recognition results, the text read from it and where it was taken.
 */
class DbAssetExtra {
    var assetId: String = ""
    var manufacturer: String? = null
    var model: String? = null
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
    var ocr: String? = null
    var latitude = 0.0
    var longitude = 0.0
    var similarId: Long = 0
    var qualityScore = 0f
}
