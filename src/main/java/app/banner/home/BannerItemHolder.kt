/*
 * Inflates one carousel page for each Banner2 without attaching it to a parent and loads the
 * entry's coverUrl into its image with Glide; BannerHelper passes an instance to setPages.
 */
package app.banner.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.reminder.bubble.Banner2
import com.ms.banner.holder.BannerViewHolder
import com.bumptech.glide.Glide
import tc.lorriren.R

class BannerItemHolder : BannerViewHolder<Banner2> {
    override fun createView(context: Context, position: Int, data: Banner2): View {
        val banner2 = data
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ep5_banner_item, null, false)
        val imageView = view.findViewById<ImageView>(R.id.ep5_banner_image)
        Glide.with(context).load(banner2.coverUrl).into(imageView)
        return view
    }
}
