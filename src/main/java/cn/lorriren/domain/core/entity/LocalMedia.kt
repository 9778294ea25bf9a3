package cn.lorriren.domain.core.entity

import java.io.File

/**
 * A photo or video on the device, as the media store or a file scan found it. type is 1 for a
 * photo and 3 for a video; mime is an index of MimeType; taken is in milliseconds.
 */
class LocalMedia @JvmOverloads constructor(
    private val path: String,
    private val mediaStoreId: Long = 0L,
    private val taken: Long = 0L,
    private val duration: Int = 0,
    private val type: Byte = 0,
    val mime: Byte = 0,
    private val size: Long = File(path).length(),
    val orientation: Int = -1,
    val width: Int = 0,
    val height: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) {
    fun path(): String = path

    fun mediaStoreId(): Long = mediaStoreId

    fun taken(): Long = taken

    fun duration(): Int = duration

    fun type(): Int = type.toInt()

    fun size(): Long = size

    /** One file is one media, whichever way it was found. */
    override fun equals(other: Any?): Boolean = other is LocalMedia && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "LocalMedia(path=$path, mediaStoreId=$mediaStoreId, size=$size)"
}
