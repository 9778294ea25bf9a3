/*
 * Binds a list of tools to a RecyclerView, where each item shows a Glide-loaded icon and a
 * string-resource title. Tapping an icon pushes that tool's id into toolSubject, so the screen
 * reacts by subscribing to the subject. Tools with id 5 or 6 show a badge whose text depends on a
 * settings flag, and all other tools hide it.
 */
package app.mine.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs2.SettingsStore
import com.bumptech.glide.Glide
import tc.lorriren.R
import io.reactivex.subjects.Subject

class MyToolAdapter(val toolSubject: Subject<Int>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder; replacing or changing it does not notify the
     * RecyclerView by itself.
     */
    var tools: MutableList<MyTool> = mutableListOf()

    /** One tool of the list: its id, icon and title. */
    class MyTool(val id: Int, val resId: Int, val stringId: Int)

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView = itemView.findViewById(R.id.img_tool)
        var titleView: TextView = itemView.findViewById(R.id.text_tool)
        var badgeView: TextView = itemView.findViewById(R.id.tv_icon)

        companion object {
            fun onToolClick(adapter: MyToolAdapter, position: Int, v: View?) {
                // Sends the id of the tool at the bound position to toolSubject.
                adapter.toolSubject.onNext(adapter.tools[position].id)
            }
        }

        // Restyles the badge on every call, so a holder reused from another position gets the same
        // look; only the text differs, with the free label when isFree is true and the member
        // label otherwise.
        fun showBadge(isFree: Boolean) {
            badgeView.setBackgroundResource(R.drawable.bg_black_button_round_corner_15)
            badgeView.setTextColor(Color.parseColor("#FCE865"))
            if (isFree) {
                badgeView.text = "限免"

            } else {
                badgeView.text = "会员"

            }

            badgeView.visibility = View.VISIBLE
        }

    }


    override fun getItemCount(): Int {
        return this.tools.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ToolViewHolder
        // load icon
        val item = this.tools[position]
        Glide.with(holder.iconView).load(item.resId).into(holder.iconView)

        // load title
        holder.titleView.text = holder.itemView.context.getString(item.stringId)

        // The lambda keeps the position of this bind and looks up tools[position] when the icon is
        // tapped.
        holder.iconView.setOnClickListener {
            MyToolAdapter.ToolViewHolder.onToolClick(
                this, position, it
            )
        }

        when (item.id) {
            // clean tools
            5 -> {
                val vipFree = SettingsStore.getInstance().isBrineToFree
                holder.showBadge(vipFree)
            }

            // fast arrange
            6 -> {
                val vipFree = SettingsStore.getInstance().isDorneRenFree
                holder.showBadge(vipFree)
            }

            else -> {
                // Hiding is needed because a holder reused from a tool with id 5 or 6 would
                // otherwise keep its visible badge.
                holder.badgeView.visibility = View.GONE

            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_ep5_my_tool, parent, false
        )
        return ToolViewHolder(itemView)
    }

}
