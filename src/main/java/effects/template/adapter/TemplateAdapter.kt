/*
 * Recycler adapter that shows effect templates as cards with a cover, a title and a tip line, and
 * reports taps to an optional listener. Each holder is its own click listener. onBindViewHolder
 * stores the template on the holder, sizes the text and cover from one column width shared by all
 * instances, and loads a static or animated cover through Glide.
 */
package effects.template.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.effect.SynoRioTemplate
import app.glide.asset.ImageLoader2
import app.util2.CommonUtils

import cn.lorriren.lite.App

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import tc.lorriren.R

class TemplateAdapter(private val listener: TemplateClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning or changing this list does not notify the RecyclerView, so callers must make a
     * notify call afterward.
     */
    var templates: MutableList<SynoRioTemplate> = ArrayList()

    interface TemplateClickListener {
        fun onTemplateClick(template: SynoRioTemplate?, position: Int)
    }

    inner class TemplateViewHolder(itemView: View, private val listener: TemplateClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val coverView: ImageView = itemView.findViewById(R.id.cover_container)
        val titleView: TextView = itemView.findViewById(R.id.title_rc_make_video)
        val descriptionView: TextView = itemView.findViewById(R.id.description_container)

        /**
         * Null until the first bind, and replaced each time the holder is reused.
         */
        var template: SynoRioTemplate? = null
        override fun onClick(view: View) {
            // Taps before a bind, or with no listener, do nothing.
            if (template != null && listener != null) {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the item is
                // tapped while being removed.
                listener.onTemplateClick(template, adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_effect_video_page_recycleview, parent, false)
        return TemplateViewHolder(view, this.listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates TemplateViewHolder, so this cast holds.
        holder as TemplateViewHolder
        val template = templates[position]
        val context = holder.itemView.context
        holder.template = template

        // Text widths follow the column width: at 468 px and density 3 the title gets 468 − 60 =
        // 408 px and the description 432 px.
        holder.titleView.maxWidth = (coverWidth - CommonUtils.dpToPxFloat(context, 20f)).toInt()
        holder.titleView.maxLines = 2
        holder.titleView.text = template.effect.name
        holder.descriptionView.text = template.extraInfo?.select_photo_tips
        holder.descriptionView.maxWidth = (coverWidth - CommonUtils.dpToPxFloat(context, 12f)).toInt()

        // If this check fails, the bind stops here, so no cover is loaded and no click listener is
        // attached.
        if (!ImageLoader2.isContextValid(context)) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.coverView.setClipToOutline(true)
        }
        // Cover keeps the template's input aspect ratio at the fixed column width
        holder.coverView.getLayoutParams().height =
            (coverWidth * ((template.extraInfo?.input_height ?: 1) / (template.extraInfo?.input_width
                ?: 1).toFloat())).toInt()
        // At 468 px wide, input 720 × 1280 gives a height of 468 × 1280 / 720 = 832 px; a missing
        // extraInfo gives a ratio of 1, so a square cover.
        holder.coverView.getLayoutParams().width = coverWidth.toInt()
        // A null extraInfo also counts as empty here, so the static branch is taken.
        if (template.extraInfo?.template_dynamic_cover.isNullOrEmpty()) {
            val loader = com.bumptech.glide.Glide.with(holder.coverView)
                .load(
                    "https://media-cdn.example/assets/" + template.extraInfo?.template_picture_cover)
                .also {
                    // Rounded corners through a transformation where outline clipping is unavailable
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // RoundedCorners takes a pixel radius: 30 for static covers, 12 for
                        // animated ones.
                        it.apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                    }
                }
            loader.into(holder.coverView)
        } else {
            val loader = com.bumptech.glide.Glide.with(holder.coverView)
                .load(
                    "https://media-cdn.example/assets/" + template.extraInfo?.template_dynamic_cover
                )
                .also {
                    // Rounded corners through a transformation where outline clipping is unavailable
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // optionalTransform rounds only GifDrawable results; other decoded types
                        // load unrounded.
                        it.optionalTransform(GifDrawable::class.java, GifDrawableTransformation(RoundedCorners(12)))
                    }
                }
            loader.into(holder.coverView)
        }

        // The holder reads the template stored above, so a recycled view reports its current item.
        holder.itemView.setOnClickListener(holder) // 设置点击事件
    }

    companion object {
        /**
         * Computed once, on first use of the companion, and shared by every adapter instance.
         */
        private val screenWidth = CommonUtils.getDisplayWidth(
            App.channelConfig.c())

        /**
         * Three 16 dp gaps come off the screen width and the rest is halved: at 1080 px and
         * density 3, (1080 − 144) / 2 = 468 px.
         */
        private val coverWidth =
            (screenWidth - CommonUtils.dpToPxFloat(App.channelConfig.c(), 16f) * 3) / 2
    }
}
