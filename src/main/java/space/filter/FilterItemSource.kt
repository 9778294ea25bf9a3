/*
 * Builds the list of cells to show for a given filter.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.AssetFilter

interface FilterItemSource<F: AssetFilter<*>> {
    fun getItems(filter: F): List<FilterItem>
}
