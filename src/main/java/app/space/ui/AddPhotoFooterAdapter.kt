/*
 * Shows the items of another PickEditAdapter followed by one extra "add photo" cell. Positions
 * 0..n-1 map one to one onto the wrapped adapter's n items, and position n is the footer. Data
 * changes, holder creation and binding for normal cells are all forwarded to the wrapped adapter.
 * This adapter then sends the matching RecyclerView notifications for its own list.
 */
package app.space.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.domain.core.entity.AssetEntry
import presentation.pick.adapter.PickEditAdapter
import tc.lorriren.R

class AddPhotoFooterAdapter(
    val decoration: PickEditAdapter,
    val onAddPhotoClick: (View) -> Unit
) : PickEditAdapter(false) {

    /**
     * Holds only the inflated footer layout; the click listener is set in onBindViewHolder.
     */
    inner class AddPhotoViewHolder(parent: ViewGroup, layoutId: Int) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                layoutId,
                parent,
                false
            )
        ) {

    }

    /**
     * One more than the wrapped count; for example, 4 photos give 5 positions, and position 4 is
     * the footer.
     */
    override fun getItemCount(): Int {
        return decoration.itemCount + 1
    }

    /**
     * Comes from the wrapped adapter, so the footer is never part of the returned items.
     */
    override fun getItems(): List<AssetEntry> {
        return decoration.getItems()
    }

    /**
     * Type 2 marks the last position as the footer; every other position is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) 2 else 1
    }

    /**
     * Forwarded so the wrapped adapter can set itself up against the same RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        decoration.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != itemCount - 1) {
            decoration.onBindViewHolder(holder, position)
        } else {
            (holder as AddPhotoViewHolder).itemView.setOnClickListener {
                onAddPhotoClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> AddPhotoViewHolder(parent, R.layout.layout_item_feed_add_photo)
            // Normal cells are created by the wrapped adapter, so binding them there receives
            // holders of its own type.
            1 -> decoration.createViewHolder(parent, viewType)
            else -> throw IllegalArgumentException("unknown type $viewType")
        }
    }


    /**
     * The whole list changes, so a full refresh is sent.
     */
    override fun setData(list: MutableList<AssetEntry>) {
        decoration.setData(list)
        notifyDataSetChanged()
    }

    /**
     * Item positions match the wrapped adapter's positions, so the same index is notified, and
     * only on success.
     */
    override fun removeItem(position: Int): Boolean {
        val res = decoration.removeItem(position)
        if (res) {
            notifyItemRemoved(position)
        }
        return res
    }

    /**
     * Positions are shared with the wrapped adapter, as in removeItem.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        val res = decoration.moveItem(fromPosition, toPosition)
        if (res) {
            notifyItemMoved(fromPosition,toPosition)
        }
        return res
    }

    override fun setOnCancelSelectListener(listener: PickEditAdapter.OnCancelSelectListener) {
        decoration.setOnCancelSelectListener(listener)
    }
}
