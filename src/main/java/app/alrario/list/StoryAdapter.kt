/*
 * Binds a list of stories into poster rows that show a title, a subtitle and a cover that is
 * cropped, gradient-masked and rounded, and forwards row taps to an optional listener. Each view
 * holder remembers the story it last bound, so a tap reports the story currently shown in that row
 * rather than one captured when the holder was created.
 */
package app.alrario.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.glide.asset.ImageLoader2
import app.ui.transform.MaskTransformation

import cn.lorriren.network.entity.NStory

import com.bumptech.glide.Glide
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import tc.lorriren.R

internal class StoryAdapter(private val clickListener: OnStoryClickListener?) : RecyclerView.Adapter<StoryAdapter.StoryViewHolder>() {
    /**
     * Replacing this list does not notify the adapter, so callers must trigger a refresh
     * themselves.
     */
    var stories: List<NStory> = emptyList()

    interface OnStoryClickListener {
        fun onStoryClick(template: NStory)
    }

    class StoryViewHolder(parent: ViewGroup, layoutId: Int, private val clickListener: OnStoryClickListener?) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)), View.OnClickListener {
        val coverView: ImageView = itemView.findViewById(R.id.cover)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val descView: TextView = itemView.findViewById(R.id.desc)
        /**
         * This is set on every bind before the holder is attached as its own click listener, so
         * onClick only ever runs after it has a value.
         */
        lateinit var template: NStory

        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            clickListener?.onStoryClick(template)
        }
    }

    override fun getItemCount() = stories.size

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val story = stories[position]
        holder.template = story

        val context = holder.itemView.context

        holder.titleView.text = story.title
        holder.descView.text = story.subtitle

        // When the context check fails, neither the cover nor the click listener is touched, so a
        // recycled row keeps whatever image it had before.
        if (ImageLoader2.isContextValid(context)) {
            val coverUrl = story.coverUrl
            if (coverUrl != null) {
                Glide.with(holder.coverView)
                    .asBitmap()
                    .load(coverUrl)
                    .apply(ImageLoader2.defaultOptions()
                        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MaskTransformation(holder.itemView.context, R.drawable.foreground_gradient_30_to_0_up), RoundedCorners(ImageLoader2.getCornerRadius(holder.itemView.context))))
                    .into(holder.coverView)
            } else {
                // Clearing cancels any pending load on a recycled row, so an earlier story's cover
                // cannot arrive late and replace the empty image.
                Glide.with(holder.coverView).clear(holder.coverView)
                holder.coverView.setImageDrawable(null)
            }

            holder.itemView.setOnClickListener(holder)
        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoryViewHolder(parent, R.layout.item_music_story_poster, clickListener)
}
