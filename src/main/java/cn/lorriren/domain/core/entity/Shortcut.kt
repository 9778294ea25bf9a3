/*
 * Shortcut is a data class for an entry that has an integer type, several optional id fields and a
 * name that can be changed in place. Its uri joins the type and every id field into one string.
 * Its hand-written equals and hashCode also take in people and coverEntry, which are declared
 * outside the constructor and so would be skipped by the generated ones.
 */
package cn.lorriren.domain.core.entity

import app.domain.people.Person

data class Shortcut(
    val type: Int,
    var name: String,
    val idLong: Long = 0,
    val idStrList: ArrayList<String> = ArrayList(),
    val idStr: String? = null,
    val createTime: Long = System.currentTimeMillis()
) {
    /**
     * Rebuilt on every read, and the list part uses ArrayList.toString: type 3, idLong 0, an empty
     * list and a null idStr give "3-0-[]-null".
     */
    val uri: String
        get() = "$type-$idLong-$idStrList-$idStr"

    var people: Person? = null
    var coverEntry: AssetEntry? = null

    /**
     * name, people and coverEntry are mutable and take part here and in hashCode, so changing them
     * while the instance is a set member or map key leaves it in the wrong bucket.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Shortcut

        if (type != other.type) return false
        if (name != other.name) return false
        if (idLong != other.idLong) return false
        if (idStrList != other.idStrList) return false
        if (idStr != other.idStr) return false
        if (createTime != other.createTime) return false
        if (coverEntry != other.coverEntry) return false
        if (people != other.people) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + name.hashCode()
        result = 31 * result + idLong.hashCode()
        result = 31 * result + idStrList.hashCode()
        result = 31 * result + (idStr?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (coverEntry?.hashCode() ?: 0)
        result = 31 * result + (people?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "$uri:$name:$coverEntry"
    }

    /**
     * 更新当前实体的名称
     * @param name 新的名称
     */
    fun updateName(name: String) {
        this.name = name
    }

    /**
     * Values for type; uri prints them in decimal, so TYPE_FOLDER appears as 4.
     */
    companion object {
        const val TYPE_ALBUM = 0x01
        const val TYPE_PEOPLE = 0x02
        const val TYPE_LOCATION = 0x03
        const val TYPE_FOLDER = 0x04
        const val TYPE_VIDEO = 0x05
        const val TYPE_GIF = 0x06
        const val TYPE_SCREENSHOT = 0x07
        const val TYPE_ENTITY = 0x08
        const val TYPE_CLOUD_FOLDER = 0x09
    }
}
