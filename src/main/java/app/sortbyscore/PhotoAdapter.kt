/*
 * Shows a RecyclerView grid of assets, each with a text overlay of the face, quality and sharpness
 * scores from its optional CvInfo. setData replaces the whole list and triggers a full rebind.
 * onCreateViewHolder inflates grid_item_image, and ViewHolder keeps its media and score views for
 * binding.
 */
package app.sortbyscore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scope.R
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.CvInfo
import cn.lorriren.presentation.ui.mosaic.MediaView

internal class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {
    @JvmField
    var items: List<Pair<AssetEntry, CvInfo?>> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mediaView.setAssetEntry(items[position].first)
        // When CvInfo is null, each safe call yields null, so the three lines read face=null,
        // quality=null and sharp=null.
        holder.scoreView.text = "face=${items[position].second?.faceScore}\nquality=${items[position].second?.qualityScore}\nsharp=${items[position].second?.sharpnessScore}"
        holder.scoreView.visibility = View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_image, parent, false)
        return ViewHolder(view)
    }

    fun setData(newData: List<Pair<AssetEntry, CvInfo?>>) {
        // RecyclerView adapter notifications must come from the main thread, which this assertion
        // enforces before the list is swapped.
        CommonUtils.assertMainThread()

        this.items = newData
        notifyDataSetChanged()
    }

    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var mediaView: MediaView = itemView.findViewById(R.id.media_view)
        @JvmField
        var scoreView: TextView = itemView.findViewById(R.id.score)
    }
}
