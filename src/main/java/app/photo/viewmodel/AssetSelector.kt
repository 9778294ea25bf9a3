/*
 * Declares the contract for marking assets selected, checking selection and selectability, and
 * leaving selection mode.
 */
package app.photo.viewmodel

import cn.lorriren.domain.core.entity.AssetEntry

interface AssetSelector {
    fun setSelected(assetEntry: AssetEntry, selected: Boolean)
    fun isSelected(assetEntry: AssetEntry): Boolean
    fun isSelectable(assetEntry: AssetEntry): Boolean
    fun isSelectionMode(): Boolean
    fun exitSelectionMode()
}
