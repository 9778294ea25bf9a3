/*
 * Shows a list of mission cards, each as a title above a nested vertical list of its tasks driven
 * by a MissionTaskRVAdapter that the row holder owns. Binding copies the card's tasks into that
 * nested adapter and clears its selection. When removals leave a nested list empty, the holder
 * removes its own card from cards and notifies this adapter. Callers set cards and then notify.
 */
package app.mission.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mission.R
import app.mission.model.MissionCard
import app.res.color.util.DisplayUtils
import app.util2.CommonUtils

class DailyMissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Creates and wires its nested adapter once, so every card bound into this holder reuses the
     * same task adapter.
     */
    internal class DailyMissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_daily_mission)
        val adapter = MissionTaskRVAdapter()

        init {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every task except the last gets a bottom gap. With 3 tasks, positions 0 and
                    // 1 get the gap and position 2 gets none.
                    if (parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
                        outRect[0, 0, 0] = DisplayUtils.dpToPx(itemView.context, 27f)
                    }
                }
            })
            // Drop this card once its task list has become empty
            recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    // bindingAdapter is null while the holder is not bound, so no card is removed
                    // in that state.
                    if (bindingAdapter is DailyMissionAdapter) {
                        if (recyclerView.adapter?.itemCount == 0) {
                            val adapter = bindingAdapter as DailyMissionAdapter
                            val index = bindingAdapterPosition
                            // bindingAdapterPosition can be NO_POSITION (-1) or stale, so the
                            // index is range-checked before removal.
                            if (index in 0..<adapter.cards.size) {
                                adapter.cards.removeAt(index)
                                // This removal reaches any observer registered on this adapter. A
                                // DailyViewHolder in MissionContainerAdapter uses that to drop its
                                // whole tab once cards is empty.
                                adapter.notifyItemRemoved(index)
                            }
                        }
                    }
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_daily_rv, parent, false)
        return DailyMissionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DailyMissionViewHolder
        val card = cards[position]
        holder.title.text = card.name
        val taskAdapter = holder.adapter
        val tasks = card.missionTasks
        CommonUtils.assertMainThread()
        // Copies the list, so later edits in the task adapter do not change card.missionTasks.
        taskAdapter.missionTasks = ArrayList(tasks)
        // Holders are recycled across cards, so the previous card's selected task is cleared.
        taskAdapter.selectedTask = null
        taskAdapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Assigning a new list does not notify. The caller must call notifyDataSetChanged or a finer
     * notify afterwards.
     */
    var cards: MutableList<MissionCard> = mutableListOf()

}
