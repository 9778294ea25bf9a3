/*
 * Shows template previews in a RecyclerView: each holder wraps the item_tik_tok frame plus an
 * optional view from the TemplateProvider, and binding loads the cover image with Glide before the
 * provider binds the rest. The provider supplies both the extra view and all per-item binding
 * beyond the cover.
 */
package app.template.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.standard.ui.video.VideoPreviewView
import com.bumptech.glide.Glide
import app.home.ResourceIds as AppIds
import app.res2.LayoutIds as LayoutRes

class TemplateAdapter<T>(private val provider: TemplateProvider<T>) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

    var items: List<TemplatePreviewModel<T>> = listOf()

    class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val video: VideoPreviewView = view.findViewById(AppIds.tiktok_view)
        val container: FrameLayout = view.findViewById(AppIds.container)
        val cover: ImageView

        init {
            // Storing the holder as the view's tag lets code that has only the item view get back
            // to its holder.
            view.tag = this
            // The thumbnail is looked up inside the video preview view, not the item root.
            cover = video.findViewById(AppIds.iv_thumb)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Every item must be a SynoRioModel; any other subclass throws ClassCastException here.
        val synoRioModel = items[position] as SynoRioModel
        val template = synoRioModel.value
        val templateExtraInfo = template.extraInfo
        // Glide ties the request to the item view's context and loads into the cover, replacing
        // any earlier image of a recycled holder.
        Glide.with(holder.itemView.context)
            .load("https://assets.example/templates/covers/" + templateExtraInfo?.template_picture_cover)
            .into(holder.cover)

        provider.bindItem(holder, position, items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(LayoutRes.item_tik_tok, parent, false)

        // The item_tik_tok root must be a FrameLayout, or this cast throws ClassCastException.
        val viewGroup = inflate as FrameLayout
        // getView() is called once per created holder, so it must return a new view each time; a
        // view that already has a parent would make addView throw.
        val view = provider.getView()
        if (view != null) {
            viewGroup.addView(view)
        }
        return TemplateViewHolder(viewGroup)
    }

}
