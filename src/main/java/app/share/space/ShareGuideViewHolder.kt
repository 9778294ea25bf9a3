/*
 * Builds the page view for each banner slot from a BannerItem. The banner library calls createView
 * once per page, passing that page's item. The item's drawable and text are copied into the
 * inflated layout, and the view is returned for the banner to host.
 */
package app.share.space

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.home.ResourceIds
import com.ms.banner.holder.BannerViewHolder
import tc.lorriren.R

class ShareGuideViewHolder : BannerViewHolder<BannerItem> {
    override fun createView(context: Context, postion: Int, data: BannerItem): View {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container; the banner attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.share_guide_list_item, null, false)
        val bannerImg: ImageView = view.findViewById(ResourceIds.guide_pic)
        bannerImg.setImageResource(data.drawableId)
        val bannerTxt: TextView = view.findViewById(ResourceIds.guide_text)
        bannerTxt.text = data.text
        return view

    }
}
