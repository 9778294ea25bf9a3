/*
 * Binds the stories that hold a photo to rows showing each story's cover and title. Each cover is
 * loaded by Glide at 360 by 360, center-cropped and rounded by 8 dp. When the adapter is
 * clickable, a tap logs the click and opens that story's moment.
 */
package app.preview.slideup2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticPreviewHelper
import app.glide.asset.AssetEntryModel
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

/**
 * Shows the stories (moments) that hold the previewed photo; a tap opens the story when clickable.
 */
class StoryAdapter(
    private val spaceContext: SpaceContextWrapperApi,
    private val listener: AnalyticPreviewHelper,
    private val clickable: Boolean
) : RecyclerView.Adapter<StoryAdapter.StoryViewHolder>() {

    /**
     * Assigning this list does not notify the RecyclerView, so the caller must call a notify
     * method after changing it.
     */
    var items: List<Story> = emptyList()

    data class Story(val momentId: String, val cover: AssetEntry, val title: String)

    class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val container: LinearLayout = itemView.findViewById(R.id.container)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder =
        StoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_personal_preview_album, parent, false))

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val story = items[position]
        // Loading into the same ImageView replaces any earlier Glide request for a recycled row,
        // so an old cover cannot land on a new story.
        com.bumptech.glide.Glide.with(holder.icon).asBitmap().load(AssetEntryModel(story.cover, 360, 360))
            .apply(com.bumptech.glide.request.RequestOptions()
                .transform(CenterCrop(), RoundedCorners(CommonUtils.dpToPx(holder.itemView.context, 8.0f))))
            .into(holder.icon)
        holder.name.text = story.title
        // clickable is fixed per adapter, so either every row gets a listener or none does;
        // rebinding replaces the listener, so a tap always opens the current row's story.
        if (clickable) {
            holder.container.setOnClickListener {
                listener.logPreview("clickRelevantStory", Int.MAX_VALUE)
                SpaceNavigatorProxy.openMomentAssets(spaceContext, story.momentId, null)
            }
        }
    }
}
