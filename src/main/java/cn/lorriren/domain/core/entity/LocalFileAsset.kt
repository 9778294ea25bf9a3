/*
 * Holds a device file's path, md5, crc, size, existence flag, timestamps and media store id, with
 * its own equality and a hash computed once.
 */
package cn.lorriren.domain.core.entity

import app.monitor2.DebugLogger

class LocalFileAsset(
    val path: String,
    val md5: String,
    val crc: Long?,
    val size: Long,
    val exists: Boolean,
    val checkStatusAt: Long,
    val importAt: Long,
    val mediaStoreId: Long
) {
    /**
     * Paths compare ignoring case and mediaStoreId plays no part; in debug builds an argument of
     * another type fails require with a message, otherwise the cast throws ClassCastException.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (DebugLogger.DEBUG) {
            require(other is LocalFileAsset) { "obj is not AssetEntryRelation!" }
        }
        other as LocalFileAsset
        return path.equals(other.path, true) &&
                md5 == other.md5 &&
                crc == other.crc &&
                size == other.size &&
                exists == other.exists &&
                checkStatusAt == other.checkStatusAt &&
                importAt == other.importAt
    }

    override fun hashCode(): Int {
        if (hashCode == null) {
            // Built once from the case-folded path, md5, crc and size, all fields that equals also
            // compares, so equal objects get the same hash.
            hashCode =
                StringBuffer().append(path.map { Character.toLowerCase(Character.toUpperCase(it)) }.joinToString(""))
                    .append("-").append(md5).append("-").append(crc)
                    .append("-").append(size).toString().hashCode()
        }
        return hashCode!!
    }

    private var hashCode: Int? = null

    override fun toString(): String {
        return "LocalFileAsset(path='$path', md5='$md5', size=$size, exists=$exists)"
    }
}
