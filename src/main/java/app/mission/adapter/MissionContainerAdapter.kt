/*
 * Shows the mission center as a list of tabs. Each MissionTab's tabType picks one of three
 * holders: newbie missions, daily cards, or VIP rights. Each holder hosts its own nested
 * RecyclerView and adapter. updateTabs diffs the current tabs against a new list and sends the
 * changes to an AdapterListUpdateCallback, which onAttachedToRecyclerView creates, so attachment
 * must come first. The newbie and daily holders observe their nested adapters and, once removals
 * empty them, remove their own tab through updateTabs.
 */
package app.mission.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mission.ui.MissionCardType
import app.mission.ui.MissionTab
import app.mission.ui.MissionVipModel
import app.mission.R
import app.mission.model.MissionCard
import app.glide.list.AdapterListUpdateCallback
import app.res.color.widget.PaddingItemDecoration
import app.util2.CommonUtils
import app.util3.Logger2
import app.util2.z_2

/**
 * 任务中心列表的Adapter
 */
class MissionContainerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Treats two tabs as the same item when they are equal, and as unchanged when their data are
     * equal. Equal data means the diff sends no change notification for that position.
     */
    internal class TabDiffCallback(
        private val oldTabs: List<MissionTab>,
        private val newTabs: List<MissionTab>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldTabs.size

        override fun getNewListSize(): Int = newTabs.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTabs[oldItemPosition] == newTabs[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTabs[oldItemPosition].data == newTabs[newItemPosition].data
        }
    }

    /**
     * Inflates resId into the parent's context without attaching it, as RecyclerView requires for
     * item views.
     */
    internal abstract class MissionTabViewHolder(group: ViewGroup, @LayoutRes resId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(resId, group, false)) {
        /**
         * Receives the tab at this holder's position. Each subclass casts data to the list type
         * its nested adapter expects.
         */
        abstract fun bind(missionTab: MissionTab)
    }

    /**
     * 新手任务
     */
    internal class NewbieViewHolder(parent: ViewGroup) : MissionTabViewHolder(parent, R.layout.layout_mission_newbie) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_newbie)
        private val newbieAdapter = NewbieMissionAdapter()

        init {
            recyclerView.adapter = newbieAdapter
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Adds the value z_2.b gives for 16f as a bottom offset to every newbie item
                    // except the last.
                    if (parent.getChildAdapterPosition(view) != newbieAdapter.itemCount - 1) {
                        outRect[0, 0, 0] = z_2.b(itemView.context, 16f)
                    }
                }
            })
            // Drop this tab once its list has become empty
            recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    if (bindingAdapter is MissionContainerAdapter) {
                        if (recyclerView.adapter?.itemCount == 0) {
                            val adapter = bindingAdapter as MissionContainerAdapter
                            // Works on a copy. If tabs were edited in place, updateTabs would diff
                            // a list against itself and report no removal.
                            val newTabs: MutableList<MissionTab> = ArrayList(adapter.tabs)
                            // Example: with tabs [newbie, daily, vip] and this holder at 0,
                            // newTabs becomes [daily, vip], and the diff reports one removal at
                            // position 0.
                            newTabs.removeAt(bindingAdapterPosition)
                            adapter.updateTabs(newTabs)
                        }
                    }
                }
            })
        }

        override fun bind(missionTab: MissionTab) {
            // The cast is unchecked. A tab of this type must carry a List of MissionCard.
            val missions = missionTab.data as List<MissionCard>
            // Check this thread
            CommonUtils.assertMainThread()
            // Copies the cards into a mutable list that the nested adapter can remove from without
            // touching the tab's data.
            newbieAdapter.missions = missions.toMutableList()
            newbieAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 每日任务
     */
    internal class DailyViewHolder(parent: ViewGroup) : MissionTabViewHolder(parent, R.layout.layout_mission_daily) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_daily)
        private val dailyAdapter = DailyMissionAdapter()

        init {
            recyclerView.adapter = dailyAdapter
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(PaddingItemDecoration(0f, 16f, 0f, 0f))
            // Drop this tab once its list has become empty
            recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    if (bindingAdapter is MissionContainerAdapter) {
                        if (recyclerView.adapter?.itemCount == 0) {
                            val adapter = bindingAdapter as MissionContainerAdapter
                            val newTabs: MutableList<MissionTab> = ArrayList(adapter.tabs)
                            val adapterPosition = bindingAdapterPosition
                            // Skips removal when the holder has no position, for example while its
                            // item is being removed or rebound.
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                newTabs.removeAt(adapterPosition)
                                adapter.updateTabs(newTabs)
                            }
                        }
                    }
                }
            })
        }

        override fun bind(missionTab: MissionTab) {
            val missionCard = missionTab.data as List<MissionCard>
            // Check this thread
            CommonUtils.assertMainThread()
            // DailyMissionAdapter removes entries from cards as they empty, so it gets its own
            // copy.
            dailyAdapter.cards = ArrayList(missionCard)
            dailyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * VIP权益
     */
    internal class VipRightsViewHolder(parent: ViewGroup) : MissionTabViewHolder(parent, R.layout.layout_mission_vip_rights) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_vip_rights)
        private val vipAdapter = VipMissionAdapter()

        init {
            recyclerView.adapter = vipAdapter
            // Lays the VIP items out horizontally.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    if (parent.getChildAdapterPosition(view) != vipAdapter.itemCount - 1) {
                        // Sets only the right offset, so every VIP item but the last gets a
                        // z_2.b(16f) gap after it.
                        outRect[0, 0, z_2.b(itemView.context, 16f)] = 0
                    }
                }
            })
        }

        override fun bind(missionTab: MissionTab) {
            val vipModels = missionTab.data as List<MissionVipModel>
            // Check this thread
            CommonUtils.assertMainThread()
            vipAdapter.missionCard = vipModels
            vipAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Set in onAttachedToRecyclerView. Calling updateTabs before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listCallback: AdapterListUpdateCallback
    private var recyclerView: RecyclerView? = null

    /**
     * Starts empty, and only code in this module can replace it.
     */
    var tabs: List<MissionTab> = emptyList()
        internal set


    internal fun updateTabs(newData: List<MissionTab>) {
        Logger2.debug("MissionContainerRecycleAdapter", "update tab, " + newData.size)
        // The diff must run against the old tabs before they are replaced. The toList snapshot
        // keeps later edits to the caller's list out of the comparison.
        val result = DiffUtil.calculateDiff(TabDiffCallback(tabs, newData.toList()))
        tabs = newData.toMutableList()
        // Dispatched after tabs is reassigned, so getItemCount already reports the new size when
        // the notifications arrive.
        result.dispatchUpdatesTo(listCallback)
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * The view type is tabType.index, which onCreateViewHolder maps back to a holder class.
     */
    override fun getItemViewType(position: Int): Int = tabs[position].tabType.index


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MissionCardType.MISSION_NEWBIE.index -> NewbieViewHolder(parent)
            MissionCardType.MISSION_DAILY.index -> DailyViewHolder(parent)
            MissionCardType.VIP_RIGHTS_AND_INTERESTS.index -> VipRightsViewHolder(parent)
            else -> NewbieViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on every holder that onCreateViewHolder returns extending MissionTabViewHolder.
        holder as MissionTabViewHolder
        val missionTab = tabs[position]
        holder.bind(missionTab)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // set on attached to recycler view
        listCallback = AdapterListUpdateCallback(recyclerView)
    }
}
