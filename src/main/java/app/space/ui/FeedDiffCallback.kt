package app.space.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two lists of feed rows, the new list first. A row stays the same row while it belongs to
 * the same post, has the same view type and, for a comment, is the same comment; its contents are
 * unchanged while its payload is equal.
 */
class FeedDiffCallback(
    private val newItems: List<FeedItem<*>>,
    private val oldItems: List<FeedItem<*>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        if (old.source.id != new.source.id || old.viewType != new.viewType) return false
        val oldPayload = old.payload
        val newPayload = new.payload
        return if (oldPayload is FeedComment && newPayload is FeedComment) oldPayload.id == newPayload.id else true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].payload == newItems[newItemPosition].payload
}
