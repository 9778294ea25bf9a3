/*
 * Binds album tool cards, each an icon, title, size text and tinted background, and runs a tool's
 * callback when its card is tapped. onCreateViewHolder inflates the card into a ToolViewHolder,
 * which onBindViewHolder fills from the item at that position.
 */
package app.album.child

import android.graphics.LightingColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import tc.lorriren.R

class AlbumToolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not redraw anything; the owner must notify the adapter afterwards.
     */
    var items: List<AlbumTool> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because onCreateViewHolder only creates ToolViewHolder,
        // whatever the view type.
        holder as ToolViewHolder
        val item = items[position]
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the view and the
        // 6 dp corners are then cut on the cropped result.
        Glide.with(holder.icon).load(item.iconId).apply(RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(
            CommonUtils.dpToPx(holder.itemView.context, 6f)))).into(holder.icon)
        holder.titleView.text = item.title
        holder.sizeView.text = item.size
        holder.toolLayout.background.colorFilter = LightingColorFilter(-16777216,
            item.color)
        // Drawable alpha runs from 0 to 255, so 38 leaves the tinted background at about 15
        // percent opacity.
        holder.toolLayout.background.alpha = 38
        holder.toolLayout.setOnClickListener { item.callback() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.ep5_album_tool_item,
            parent, false)
        return ToolViewHolder(v)
    }

    inner class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val icon: ImageView = itemView.findViewById(R.id.icon)
        internal val titleView: TextView = itemView.findViewById(R.id.title)
        internal val sizeView: TextView = itemView.findViewById(R.id.size)
        internal val toolLayout: View = itemView.findViewById(R.id.fl_tool)

    }

    data class AlbumTool(var iconId: Int? = null, var title: String? = null, var size: String? = null, var color: Int = 0, var callback: () -> Unit)
}
