/*
 * Shows the similar-photo groups held by the shared SimilarCleanDelegate as cards, each with a
 * horizontal list of covers plus reserve and delete buttons. Binding a row builds a fresh
 * CoverAdapter and decoration, wires the buttons to the delegate's CleanResultCallback, then diffs
 * the group's new entries against its CoverDelegate's current ones. The delete button is redrawn
 * from the row's checked count, both at bind time and on each selection event through
 * CoverAttachListener.
 */
package app.clean.similar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.glide.list.AdapterListUpdateCallback as b
import tc.lorriren.R

class SimilarAdapter(private val delegate: SimilarCleanDelegate) :
    RecyclerView.Adapter<SimilarAdapter.CardViewHolder>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The helper built around the attached RecyclerView is stored on the shared delegate, so
        // it stays null until the adapter is attached.
        delegate.recyclerHelper = b(recyclerView)
    }

    /**
     * The row count is read live from the delegate's items, so replacing that list needs a
     * matching notify or diff dispatch to keep the RecyclerView consistent.
     */
    override fun getItemCount() = delegate.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.similar_clean_item, parent, false)
        return CardViewHolder(view, delegate)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val similar = delegate.items[position].similar
        val cardDelegate = delegate.items[position].delegate
        // A new CoverAdapter and layout manager are set on every bind, so a recycled holder shows
        // the covers of its new group.
        holder.coverList.adapter = CoverAdapter(cardDelegate)
        holder.coverList.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // The previous decoration is removed before adding a new one; RecyclerView adds up the
        // offsets of all decorations, so each rebind would otherwise stack another 9dp gap.
        holder.decoration?.let {
            holder.coverList.removeItemDecoration(it)
        }
        val coverDecoration = CoverSpacingDecoration(holder)
        holder.coverList.addItemDecoration(coverDecoration)
        holder.decoration = coverDecoration

        // Here holder.cardDelegate is the shared SimilarCleanDelegate, while the local
        // cardDelegate is this row's CoverDelegate.
        val cleanDelegate = holder.cardDelegate
        holder.reserveView.setOnClickListener {
            CardViewHolder.onReserveClick(cardDelegate, cleanDelegate, it)
        }
        CardViewHolder.bindCard(holder, cleanDelegate, cardDelegate)
        // The listener subscribes to this row's selection events only while the card is attached,
        // redrawing the delete button on each event.
        holder.itemView.addOnAttachStateChangeListener(CoverAttachListener(cardDelegate, holder, cleanDelegate))

        // Replace the cover data, keeping each entry's previous check state.
        val newList = similar.assetEntries
        // The diff runs before the entries are replaced, taking the incoming entries as the new
        // list and the CoverDelegate's current entries as the old one, in that argument order.
        val diffResult = DiffUtil.calculateDiff(CoverDelegate.DiffCallback(newList, cardDelegate.assetEntries))
        cardDelegate.let {
            it.assetEntries = newList
            // Check states are rebuilt on the new entries: an entry seen before keeps its flag, a
            // new one starts false, and removed ones are dropped. For example old {A: true, B:
            // false} with new [A, C] gives {A: true, C: false}.
            it.checkedStates = newList.map { entity -> entity to (it.checkedStates[entity] ?: false) }.toMap().toMutableMap()
        }

        // Dispatching after both fields are replaced lets the cover adapter read the new entries
        // while it applies the updates.
        diffResult.dispatchUpdatesTo(cardDelegate.listCallback)
    }

    /**
     * Holds one card and keeps the shared SimilarCleanDelegate plus the cover decoration last
     * added, so a rebind can remove that decoration.
     */
    class CardViewHolder(itemView: View, val cardDelegate: SimilarCleanDelegate) :
        RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * Redraws the given row's delete button; used at bind time and from each selection
             * event.
             */
            fun bindCard(holder: CardViewHolder, cardDelegate: SimilarCleanDelegate, coverDelegate: CoverDelegate) {
                holder.bind(cardDelegate, coverDelegate)
            }

            fun ignoreClick(v: View) {}
            /**
             * Reserve keeps the whole group: nothing is deleted and every entry of the
             * CoverDelegate is passed as reserved. With no callback set, only the event is logged.
             */
            fun onReserveClick(coverDelegate: CoverDelegate, cardDelegate: SimilarCleanDelegate, v: View) {
                Monitor.logEvent("similarPhoto_remain_click", coverDelegate.size())
                cardDelegate.callback?.onCleaned(listOf(), coverDelegate.assetEntries)
            }
            /**
             * Delete passes the checked entries as deleted and the unchecked ones as reserved,
             * after logging the group size and checked count.
             */
            fun onDeleteClick(coverDelegate: CoverDelegate, cardDelegate: SimilarCleanDelegate, v: View) {
                Monitor.logEvent("similarPhoto_delete_click", coverDelegate.size(), coverDelegate.getSelectedCount())
                cardDelegate.callback?.onCleaned(coverDelegate.getSelectedEntries(), coverDelegate.getUnselectedEntries())
            }
        }

        val coverList: RecyclerView = itemView.findViewById(R.id.covers)
        val reserveView: TextView = itemView.findViewById(R.id.reserve)
        val deleteView: TextView = itemView.findViewById(R.id.delete)
        /**
         * Decoration currently on coverList, or null before the first bind.
         */
        var decoration: RecyclerView.ItemDecoration? = null

        fun bind(cardDelegate: SimilarCleanDelegate, coverDelegate: CoverDelegate) {
            // With at least one cover checked, the delete button turns black and runs
            // onDeleteClick; otherwise it turns gray and its click does nothing.
            if (coverDelegate.getSelectedCount() > 0) {
                deleteView.setTextColor(itemView.resources.getColor(R.color.uiCommonTextBlack))
                deleteView.setOnClickListener { v ->
                    onDeleteClick(coverDelegate, cardDelegate, v)
                }
            } else {
                deleteView.setTextColor(itemView.resources.getColor(R.color.uiCommonTextGray))
                deleteView.setOnClickListener { v ->
                    ignoreClick(v)
                }
            }
        }

    }
}
