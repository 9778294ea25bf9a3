package cn.lorriren.domain.core.entity

/**
 * One place where an asset shows: the base entry is the cloud copy, with no local file.
 * Subclasses give the local path and media-store row.
 */
open class AssetEntry(@JvmField val asset: Asset) {
    private var hidden = false

    /** The device folder and the backup folder that AssetFolderMgr filed this entry under. */
    var folder: Folder? = null
    var cloudFolder: Folder? = null

    /** The local file path, or null when the asset is only in the cloud. */
    open val resourcePath: String?
        get() = null

    open val mediaId: Long
        get() = 0L

    /** The path for a local entry, else the asset's id. */
    val id: String
        get() = resourcePath ?: asset.localId

    val isHidden: Boolean
        get() = hidden

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    fun hasLocal(): Boolean = resourcePath != null

    fun hasCloud(): Boolean = asset.hasCloud()

    fun hasCloudId(): Boolean = asset.cloudId != 0L

    /** A local copy that is not backed up yet. */
    fun needAutoBackup(): Boolean = hasLocal() && !hasCloud()

    fun debugToString(): String = "AssetEntry(id=$id, hidden=$hidden, mediaId=$mediaId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetEntry || other.javaClass != javaClass) return false
        return id == other.id && asset.localId == other.asset.localId
    }

    override fun hashCode(): Int = 31 * id.hashCode() + asset.localId.hashCode()

    override fun toString(): String = debugToString()
}
