/*
 * Generic selectable list entry that pairs an optional value and asset with a path, title,
 * position and selection flag.
 */
package app.ui.select

import cn.lorriren.domain.core.entity.AssetEntry

class SelectableAssetItem<T>(
    val value: T?,
    val asset: AssetEntry?,
    var path: String?,
    val title: String?,
    val position: Int,
    var selected: Boolean
) {

    override fun toString(): String = "$title | $selected"

    /**
     * Every field takes part, including selected, so the same entry compares unequal before and
     * after a selection toggle.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectableAssetItem<*>) {
            return false
        }
        if (value != other.value) {
            return false
        }
        if (asset != other.asset) {
            return false
        }
        if (path != other.path) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (position != other.position) {
            return false
        }
        if (selected != other.selected) {
            return false
        }
        return true
    }

    /**
     * Mirrors equals field by field, using 0 for nulls and 1 or 0 for selected. Because path and
     * selected are mutable, changing either one changes the hash.
     */
    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + (asset?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + position
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

}
