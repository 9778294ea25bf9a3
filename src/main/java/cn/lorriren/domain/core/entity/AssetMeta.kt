package cn.lorriren.domain.core.entity

import android.util.Pair

/**
 * What an upload tells the server of one asset's file: its name, kind, size, time, shape, place
 * and tags.
 */
class AssetMeta {
    var fileName: String? = null
    var isImage: Boolean = false
    var isVideo: Boolean = false
    var mime: String? = null
    var format: String? = null
    var sourcePath: String = ""
    var createdAt: String? = null
    var size: Long = 0L
    var secret: String? = null
    var force: Boolean = false
    var width: Int = 0
    var height: Int = 0
    var orientation: Int = 0
    var duration: Int = 0
    var uploadTags: List<Pair<Long, Int?>> = emptyList()
    var uploadBizTags: List<Long> = emptyList()
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
