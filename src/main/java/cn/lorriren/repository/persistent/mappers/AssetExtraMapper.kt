/*
 * Converts asset extra data in both directions, for single items and for lists. On one side is the
 * domain AssetExtraInfo, whose EXIF values sit in an optional Exif and whose vision fields sit in
 * cvInfo. On the other is the flat DbAssetExtra row.
 */
package cn.lorriren.repository.persistent.mappers

import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.repository.persistent.DbAssetExtra

/**
 * Between AssetExtraInfo and its DbAssetExtra row. The EXIF fields are flat in the row; a row
 * with none of them set reads back with no Exif.
 */
object AssetExtraMapper {

    fun map(row: DbAssetExtra?): AssetExtraInfo? {
        row ?: return null
        val info = AssetExtraInfo(row.assetId)
        // An Exif is built only if some EXIF column differs from null or zero. A row with all
        // three strings null, fNumber 0.0, iso 0 and focalLength 0.0 gets none, while fNumber 2.8
        // alone yields an Exif with null texts.
        if (row.manufacturer != null || row.model != null || row.exposureTime != null ||
            row.fNumber != 0.0 || row.iso != 0L || row.focalLength != 0.0
        ) {
            info.exif = Exif(row.manufacturer, row.model, row.fNumber, row.exposureTime, row.iso, row.focalLength)
        }
        info.sourcePath = row.sourcePath
        info.latitude = row.latitude
        info.longitude = row.longitude
        info.creator = row.creator
        info.cvInfo.cloudFaceFeatureVersion = row.cloudFaceFeatureVersion
        info.cvInfo.cloudC1Version = row.cloudC1Version
        info.cvInfo.cloudOcrVersion = row.cloudOcrVersion
        info.cvInfo.ocr = row.ocr
        info.cvInfo.similarId = row.similarId
        info.cvInfo.qualityScore = row.qualityScore
        return info
    }

    /**
     * Every non-null row maps to a non-null info, so the output has the input's size and order.
     */
    fun map(rows: List<DbAssetExtra>): List<AssetExtraInfo> = rows.mapNotNull { map(it) }

    fun mapToDb(info: AssetExtraInfo): DbAssetExtra {
        val row = DbAssetExtra()
        row.assetId = info.assetId
        // With no Exif, the row's EXIF columns keep their new-row values. An Exif whose fields are
        // all null or zero is written out and then reads back as no Exif.
        info.exif?.let {
            row.manufacturer = it.manufacturer
            row.model = it.model
            row.fNumber = it.fNumber
            row.exposureTime = it.exposureTime
            row.iso = it.iso
            row.focalLength = it.focalLength
        }
        row.sourcePath = info.sourcePath
        row.latitude = info.latitude
        row.longitude = info.longitude
        row.creator = info.creator
        row.cloudFaceFeatureVersion = info.cvInfo.cloudFaceFeatureVersion
        row.cloudC1Version = info.cvInfo.cloudC1Version
        row.cloudOcrVersion = info.cvInfo.cloudOcrVersion
        row.ocr = info.cvInfo.ocr
        row.similarId = info.cvInfo.similarId
        row.qualityScore = info.cvInfo.qualityScore
        return row
    }

    fun mapToDb(infos: List<AssetExtraInfo>): List<DbAssetExtra> = infos.map { mapToDb(it) }
}
