/*
 * Option that changes a filter of type F when applied.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.AssetFilter

interface FilterGroupController<F : AssetFilter<*>> {

    fun applyFilter(assetFilterState: F)

}
