/*
 * Shows one VIP tier per model, with a background drawable, a title and a multiplier in the form
 * "x <factor>". Tapping a row reports an analytics event chosen by the model's tab index, then
 * opens the VIP screen at that tab with "mission_center" as the source.
 */
package app.mission.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.mission.ui.MissionVipModel
import app.mission.ui.LayoutRes
import app.mission.ui.ResourceIds
import app.space.ui2.SpaceNavigatorProxy

class VipMissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before the RecyclerView asks for the item count, because reading an unset
     * lateinit property throws.
     */
    lateinit var missionCard: List<MissionVipModel>
    override fun getItemCount(): Int {
        return missionCard.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vipMissionHolder = holder as VipMissionHolder
        val model = missionCard[position]
        // model.background is used as a drawable resource id.
        vipMissionHolder.itemContainer.background =
            holder.itemView.context.resources.getDrawable(model.background)
        vipMissionHolder.title.text = model.title
        vipMissionHolder.rewardFactor.text = "x ${model.rewardFactor}"
        vipMissionHolder.itemView.setOnClickListener {
            VipMissionHolder.onItemClick(model, vipMissionHolder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_vip_mission_desc, parent, false)
        return VipMissionHolder(view)
    }

    class VipMissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(ResourceIds.tv_title)
        val rewardFactor = itemView.findViewById<TextView>(ResourceIds.tv_vip_reward_factor)
        val itemContainer = itemView.findViewById<LinearLayoutCompat>(ResourceIds.item_container)

        companion object {
            fun onItemClick(model: MissionVipModel, holder: VipMissionHolder, view: View) {
                // Only tab indices 0, 1 and 2 report an event. Any other index reports nothing but
                // still opens the VIP screen.
                when (model.tabIndex) {
                    0 -> {
                        Monitor.report("jumpMember", "basic")
                    }
                    1 -> {
                        Monitor.report("jumpMember", "intermediate")
                    }
                    2 -> {
                        Monitor.report("jumpMember", "senior")
                    }
                }
                // The same tabIndex that chose the event also chooses the tab the VIP screen opens
                // on.
                SpaceNavigatorProxy.openVip(holder.itemView.context, "mission_center", model.tabIndex)
            }
        }
    }
}
