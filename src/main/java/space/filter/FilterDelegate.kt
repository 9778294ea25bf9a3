/*
 * Contract the adapter uses for one filter list: create and bind cells by view type, handle taps,
 * and supply the items. An implementation may chain to another delegate for view types it does not
 * know.
 */
package space.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.presentation.ui.filter.AssetFilter

interface FilterDelegate {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    fun bindItem(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: FilterItem
    ): Boolean

    fun handleItemClick(
        item: FilterItem,
        assetFilter: AssetFilter<*>,
        onClickItem: (FilterGroupController<*>, AssetFilter<*>) -> Unit
    )

    fun getItemSource(): FilterItemSource<AssetFilter<*>>
}
