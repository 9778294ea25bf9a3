/*
 * Base row for search results: subclasses only say how to get an item's count, cover and title,
 * and bind turns those into one layout. bind picks an image source, loads it with Glide into the
 * cover view with a crop transform, then sets the title and count text.
 */
package app.search.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.glide.asset.ImageLoader2
import app.util2.CommonUtils
import cn.lorriren.standard.ui.widget.AbsViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

internal abstract class SearchItemViewHolder<T>(parent: ViewGroup) : AbsViewHolder(parent, R.layout.layout_search_item_set) {
    val cover: ImageView = itemView.findViewById(R.id.cover)
    val title: TextView = itemView.findViewById(butterknife.R.id.title)
    val count: TextView = itemView.findViewById(R.id.count)
    val context: Context = parent.context

    open fun bind(element: T) {
        val info = coverOf(element)
        // This stays null when uri, cover and placeholder are all missing; the default placeholder
        // of -1 counts as missing.
        var request: RequestBuilder<*>? = null
        if (info.uri != null) {
            request = Glide.with(context).load(info.uri)
        } else if (info.cover != null) {
            request = Glide.with(context).load(info.cover)
        } else if (info.placeholder > 0) {
            request = Glide.with(context).load(info.placeholder)
        }

        // Round covers get a circle crop; all others get a center crop with corners rounded by 6dp
        // converted to pixels.
        val option = if (info.circleCover) {
            ImageLoader2.defaultOptions().transform(CircleCrop())
        } else {
            ImageLoader2.defaultOptions().transform(*arrayOf<Transformation<Bitmap>>(CenterCrop(), RoundedCorners(CommonUtils.dpToPxFloat(context, 6.0f).toInt())))
        }

        if (request != null) {
            request.apply(option).into(cover)
        } else {
            // Clearing cancels any load still bound to this reused view, so an earlier item's
            // image cannot show up here later.
            Glide.with(context).clear(cover)
            cover.setImageDrawable(null)
        }

        title.text = titleOf(element)
        count.text = countOf(element).toString()
    }

    abstract fun countOf(item: T): Int

    abstract fun coverOf(item: T): CoverInfo

    abstract fun titleOf(item: T): CharSequence
}
