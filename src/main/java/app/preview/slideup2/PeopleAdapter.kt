/*
 * Fills a horizontal strip of people with circular cover images and names, and can open a person's
 * tagged photos on tap. The item width is computed once at construction and passed to every
 * holder, which uses it as Glide's target size. The clickable flag is fixed per adapter and
 * decides whether covers get click listeners.
 */
package app.preview.slideup2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.domain.people.Person
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.analytics2.AnalyticPreviewHelper
import app.res.color.util.DisplayUtils
import app.glide.asset.AssetEntryModel
import com.bumptech.glide.Glide
import tc.lorriren.R

class PeopleAdapter(
        val spaceContextWrapper: SpaceContextWrapperApi,
        val eventTracker: AnalyticPreviewHelper?,
        val clickable: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * For example, a 1080px screen at density 3 subtracts 348px of margin, leaving 732px. 732 /
     * 4.5 = 162.67, so each cover becomes 162px.
     */
    val screenWidth = DisplayUtils.getScreenWidth(spaceContextWrapper.context)
    // Width left after the 116dp margin, shared by four and a half covers
    val itemWidth = ((screenWidth - DisplayUtils.dpToPx(spaceContextWrapper.context, 116F)) / 4.5F).toInt()

    /**
     * Replacing the list does not notify the RecyclerView, so the caller must do that.
     */
    var people: List<Person> = emptyList()

    override fun getItemCount(): Int {
        return people.size
    }

    class PeopleViewHolder(itemView: View,
                           val itemSize: Int,
                           val spaceContextWrapper: SpaceContextWrapperApi,
                           val clickable: Boolean) : RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.cover)
        val name = itemView.findViewById<TextView>(R.id.name)

        /**
         * Opens the photos tagged with this person's id. Nothing happens if SpaceNavigatorProxy
         * has no delegate.
         */
        fun onItemClick(tracker: AnalyticPreviewHelper?, people: Person, view: View) {
            tracker?.logPreview("clickRelevantFace", Int.MAX_VALUE)
            SpaceNavigatorProxy.delegate?.openTagPhotos(spaceContextWrapper, people.id(), null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PeopleViewHolder
        val item = people[position]
        // The person's own cover is used when present. Otherwise a 360x360 model of the cover
        // asset is loaded, or null if there is no cover asset.
        val request = if (item.people?.cover != null) {
            Glide.with(viewHolder.cover).load(item.people?.cover)
        } else {
            Glide.with(viewHolder.cover).load(item.coverAsset()?.let { AssetEntryModel(it, 360, 360) })
        }

        // The override size matches itemWidth, and CircleCrop makes the square bitmap round.
        request.override(viewHolder.itemSize, viewHolder.itemSize)
                .apply(com.bumptech.glide.request.RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(viewHolder.cover)

        // Every holder of one adapter shares the same clickable value, so a non-clickable adapter
        // never sets any listener.
        if (viewHolder.clickable) {
            viewHolder.cover.setOnClickListener {
                viewHolder.onItemClick(eventTracker, item, it)
            }
        }
        // A null or empty name shows a fixed placeholder label instead.
        if (!item.name().isNullOrEmpty()) {
            viewHolder.name.text = item.name()
        } else {
            viewHolder.name.text = "未命名"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_personal_preview_people, parent, false)
        return PeopleViewHolder(itemView, itemWidth, spaceContextWrapper, clickable)
    }

}
