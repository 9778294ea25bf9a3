package app.pelnelia

/** A decoded image handed to the vision engine: its pixels, their layout and turn, and the asset it shows. */
open class ImageInfo {
    var width: Int = 0
    var height: Int = 0
    var stride: Int = 0
    var buffer: ByteArray? = null
    /** Quarter turns clockwise that show the image upright. */
    var rotation: Int = 0
    var displayTime: Long = 0L
    var localId: String? = null

    fun convert(): ClusterParams = ClusterParams().also { it.image = this }
}

/** One decoded frame of a video, with the pixel format the decoder gave it. */
class VideoFrameInfo : ImageInfo() {
    var format: Int = 0
}
