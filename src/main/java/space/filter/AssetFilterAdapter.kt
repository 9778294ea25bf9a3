/*
 * Shows the rows of one asset filter in a RecyclerView and hands view creation, binding, click
 * handling and the item list to a FilterDelegate. The list is rebuilt from the delegate's item
 * source when the adapter is constructed and again after each handled click, and both rebuilds
 * must happen on the main thread. When the RecyclerView uses a grid layout manager, each item's
 * type sets how many columns it spans.
 */
package space.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThreadUtils
import cn.lorriren.presentation.ui.filter.AssetFilter

class AssetFilterAdapter(
    private val filter: AssetFilter<*>,
    private val delegate: FilterDelegate,
    private val onClickItem: (FilterGroupController<*>, AssetFilter<*>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken once at construction, so every refresh asks this same source for a new list built from
     * the filter's current state.
     */
    private val itemSource: FilterItemSource<AssetFilter<*>> = delegate.getItemSource()
    private val items = mutableListOf<FilterItem>()

    fun refresh() {
        ThreadUtils.assertMainThread()
        items.clear()
        // Items are rebuilt rather than patched, so checked and enabled flags reflect the filter
        // after a click, and the whole list is redrawn.
        items.addAll(itemSource.getItems(filter))
        notifyDataSetChanged()
    }

    init {
        refresh()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val lam = recyclerView.layoutManager

        if (lam is GridLayoutManager) {
            // Installed only for grid managers. In the dialog's 6-column grid, a type with
            // spanSize 6 fills a row and one with spanSize 3 takes half of it.
            lam.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return items[position].type.spanSize
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        delegate.bindItem(holder, position, item)

        // Only Single and Multi items react to taps.
        if (item.clickType != ClickType.None) {
            holder.itemView.setOnClickListener(onItemClick@{ view ->
                delegate.handleItemClick(item, filter, onClickItem)
                // Runs after the delegate has changed the filter, so the rows show the new
                // selection.
                refresh()
            })
        } else {
            holder.itemView.isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type that no delegate in the chain recognises throws, with the type in the
        // message.
        return delegate.createViewHolder(parent, viewType)
            ?: error("unknown type $viewType")
    }

}
