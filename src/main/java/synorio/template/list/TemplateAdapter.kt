/*
 * Lists movie templates in a RecyclerView and checks the cover at the selected position. Every
 * holder forwards its clicks to a TemplateClickListener built for this adapter. That listener
 * moves selectedPosition, rebinds the affected rows and then calls the outer clickListener.
 */
package synorio.template.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.transform.MaskTransformation
import app.glide.asset.ImageLoader2
import app.effect.SynoRioTemplate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

class TemplateAdapter(
    var list: List<SynoRioTemplate>,
    var clickListener: OnItemClickListener
) : RecyclerView.Adapter<TemplateViewHolder>() {

    /**
     * Receives the clicked view and its adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Null means no item is selected, so no cover is checked.
     */
    var selectedPosition: Int? = null

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TemplateViewHolder(inflater, parent, TemplateClickListener(this))
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val selected = position == selectedPosition
        val template = list[position]
        holder.description.text = template.effect.name
        // Loads the cover with a center crop, the cover mask and rounded corners
        template.effect?.icon_url?.let { uriList ->
            com.bumptech.glide.Glide.with(holder.cover.context)
                .load(uriList.url_list[0])
                .apply(
                    ImageLoader2.with()
                        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            MaskTransformation(
                                holder.itemView.context,
                                R.drawable.foreground_templates_item_cover
                            ),
                            RoundedCorners(ImageLoader2.cornerRadius(holder.itemView.context)))
                )
                .into(holder.cover)
        }
        // The checked state is set on every bind because a recycled holder would otherwise keep
        // the checked state of its previous item.
        holder.cover.isChecked = selected
        // The holder is its own click listener and reads its position when the click happens.
        holder.itemView.setOnClickListener(holder)
    }
}
