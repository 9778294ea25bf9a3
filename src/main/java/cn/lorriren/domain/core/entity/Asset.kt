package cn.lorriren.domain.core.entity

/**
 * One photo or video of a space, keyed by its md5 (localId). Its entries are the places where
 * it can be shown: the first entry and, when the same file stands at several paths, the others.
 * Fields are plain so that the edit requests can change them in place.
 */
class Asset(
    @JvmField var localId: String,
    duration: Int = 0,
    @JvmField var type: Int = TYPE_IMAGE,
    @JvmField var size: Long = 0L,
    takenAt: Long = 0L,
    @JvmField var source: Int = 0,
    @JvmField var orientation: Int = 0,
    subType: Byte = MIME_TYPE_UNKNOWN,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    flags: Int = 0
) : Comparable<Asset> {
    @JvmField var cloudId: Long = 0L
    /** 0 in the cloud, 404 in the recycle bin, 999 deleted for ever. */
    @JvmField var cloudStatus: Int = 0
    @JvmField var deletedAtInS: Int = 0
    @JvmField var uploadedTimeInS: Long = 0L
    @JvmField var generatedAt: Long = takenAt
    @JvmField var videoDuration: Int = duration
    @JvmField var mimeIndex: Byte = subType
    @JvmField var flagBitMap: Int = flags
    @JvmField var locationId: String? = null
    @JvmField var memo: String? = null
    /** Tag ids joined by commas. */
    @JvmField var tags: String? = null
    @JvmField var bizTags: String? = null

    var firstEntry: AssetEntry? = null
        private set
    var otherEntries: HashSet<AssetEntry>? = null
        private set

    fun getLocalId(): String = localId
    fun getCloudId(): Long = cloudId
    fun getCloudStatus(): Int = cloudStatus
    fun getGeneratedAt(): Long = generatedAt
    fun getOrientation(): Int = orientation
    fun getWidth(): Int = width
    fun getHeight(): Int = height
    fun getMimeIndex(): Byte = mimeIndex
    fun getLocationId(): String? = locationId
    fun getUploadedTimeInS(): Long = uploadedTimeInS

    val md5: String
        get() = localId
    /** Bit 2 of the flags: the asset carries a location (both coordinates non-zero). */
    fun isValidLatLong(): Boolean = flagBitMap and (1 shl 2) != 0
    val mime: String
        get() = getMimeStr(mimeIndex)
    val uploadedTimeInMS: Long
        get() = uploadedTimeInS * 1000L
    val deletedAtInMS: Long
        get() = deletedAtInS * 1000L
    /** When the photo was taken, or when it was uploaded if that is unknown. */
    val displayTime: Long
        get() = if (generatedAt > 0L) generatedAt else uploadedTimeInMS

    val isImage: Boolean
        get() = type == TYPE_IMAGE
    val isVideo: Boolean
        get() = type == TYPE_VIDEO
    val isVideoClip: Boolean
        get() = type == TYPE_VIDEO_CLIP
    val isGif: Boolean
        get() = mimeIndex == MIME_TYPE_GIF
    val isCloudExists: Boolean
        get() = hasCloud()
    val isEncryptedDownload: Boolean
        get() = hasTag(TAG_ENCRYPTED)

    fun hasCloud(): Boolean = cloudId != 0L && cloudStatus == 0

    val tagsArray: LongArray
        get() = parseIds(tags)
    val bizTagsArray: LongArray
        get() = parseIds(bizTags)

    fun hasTag(tagId: Long): Boolean = tagsArray.contains(tagId)

    fun hasBizTag(tagId: Long): Boolean = bizTagsArray.contains(tagId)

    /** True when the asset carries any of the tags. */
    fun hasTags(tagIds: LongArray): Boolean = tagsArray.any { tagIds.contains(it) }

    /** Adds the tag in memory; false when it was there already. */
    fun insertTagTemp(tagId: Long): Boolean {
        if (hasTag(tagId)) return false
        tags = joinIds(tagsArray + tagId)
        return true
    }

    fun removeTagTemp(tagId: Long): Boolean {
        if (!hasTag(tagId)) return false
        tags = joinIds(tagsArray.filter { it != tagId }.toLongArray())
        return true
    }

    fun insertBizTagTemp(tagId: Long): Boolean {
        if (hasBizTag(tagId)) return false
        bizTags = joinIds(bizTagsArray + tagId)
        return true
    }

    fun removeBizTagTemp(tagId: Long): Boolean {
        if (!hasBizTag(tagId)) return false
        bizTags = joinIds(bizTagsArray.filter { it != tagId }.toLongArray())
        return true
    }

    /** The first entry added stays first; later ones join the others. */
    @Synchronized
    fun addEntry(entry: AssetEntry) {
        if (firstEntry == null) {
            firstEntry = entry
        } else if (firstEntry != entry) {
            (otherEntries ?: HashSet<AssetEntry>().also { otherEntries = it }).add(entry)
        }
    }

    @Synchronized
    fun clearEntries() {
        firstEntry = null
        otherEntries = null
    }

    fun debugToString(): String =
        "Asset(localId=$localId, cloudId=$cloudId, type=$type, status=$cloudStatus, size=$size)"

    fun getDetailDescript(): String =
        ", localId: $localId, cloudId: $cloudId, size: $size, mime: $mime"

    override fun toString(): String = debugToString()

    /**
     * The store's order: newest display time first, then by local id, so that two assets of the
     * same time both stay in a sorted set.
     */
    override fun compareTo(other: Asset): Int {
        val byTime = other.displayTime.compareTo(displayTime)
        return if (byTime != 0) byTime else localId.compareTo(other.localId)
    }

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 3
        const val TYPE_VIDEO_CLIP = 4
        /** The tag that the encrypt request puts on an asset. */
        const val TAG_ENCRYPTED = 322L

        private fun parseIds(ids: String?): LongArray =
            if (ids.isNullOrEmpty()) LongArray(0)
            else ids.split(",").mapNotNull { it.trim().toLongOrNull() }.toLongArray()

        private fun joinIds(ids: LongArray): String? = if (ids.isEmpty()) null else ids.joinToString(",")
    }
}
