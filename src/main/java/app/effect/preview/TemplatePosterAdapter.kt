/*
 * Shows at most four effect packages as clickable tiles whose size is derived from the screen
 * width. The pixel sizes are computed once at construction. Each view holder applies them to its
 * container and icon when it is created. setData must run on the main thread; it trims the list
 * and redraws everything. Binding stores the package in the holder, so a click reports exactly the
 * bound package to the optional listener.
 */
package app.effect.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.ImageLoader2
import app.effect.R
import app.effect.MvEffectPackage
import app.util2.CommonUtils
import app.util3.Logger2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class TemplatePosterAdapter(
    private val context: Context,
    private val listener: TemplateClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val screenWidth = CommonUtils.getScreenWidth(context)
    /**
     * Splits the width left after 69dp of spacing into two columns. For example, a 1080px screen
     * at density 3 has 207px of spacing, giving (1080 - 207) / 2 ≈ 436.
     */
    private val itemWidth = (screenWidth - CommonUtils.dpToPx(context, 69f)) / 2
    /**
     * Keeps a fixed 153:60 width-to-height ratio. A width of 436 gives a height of about 171.
     */
    private val itemHeight = itemWidth * 60 / 153
    /**
     * The icon is a square two thirds of the tile height. A height of 171 gives about 114.
     */
    private val iconSize = itemHeight * 2 / 3
    var items: List<MvEffectPackage>? = null

    override fun getItemCount(): Int {
        // A null list shows as an empty grid.
        return if (items == null) 0 else items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds TemplateViewHolder.
        val templateItem = holder as TemplateViewHolder
        // RecyclerView binds only positions below getItemCount, which is 0 while items is null.
        val template = items!![position]
        templateItem.setTemplate(template)
        val itemContext = templateItem.itemView.context
        templateItem.titleView.text = template.effect.name


        if (ImageLoader2.isContextValid(itemContext)) {
            Glide.with(templateItem.iconView)
                .load(template.effect.icon_url.url_list[0])
                .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                .into(templateItem.iconView)
            // The holder itself is the click handler, and it is attached only when the context is
            // valid. It reads the template that setTemplate stored above.
            templateItem.itemView.setOnClickListener(templateItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TemplateViewHolder(parent, R.layout.item_image_tools, listener)
    }

    fun setData(list: List<MvEffectPackage>?) {
        CommonUtils.assertMainThread()
        Logger2.verbose("TemplatePosterAdapter", "set data $list")
        // Keeps only the first four packages. A null list stays null and yields zero items.
        items = list?.take(4)
        notifyDataSetChanged()
    }

    interface TemplateClickListener {
        fun onTemplateClick(template: MvEffectPackage)
    }

    internal inner class TemplateViewHolder(
        parent: ViewGroup,
        resId: Int,
        private val clickListener: TemplateClickListener?
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(resId, parent, false)),
        View.OnClickListener {
        val iconView: ImageView
        val titleView: TextView
        private val container: ConstraintLayout
        /**
         * Set in every bind before the click listener is attached, so onClick always sees the
         * currently bound package.
         */
        private lateinit var template: MvEffectPackage

        fun setTemplate(template: MvEffectPackage) {
            this.template = template
        }

        override fun onClick(v: View) {
            clickListener?.onTemplateClick(template)
        }

        init {
            iconView = itemView.findViewById(R.id.ig_tools)
            titleView = itemView.findViewById(R.id.tv_tools)
            container = itemView.findViewById(R.id.container)

            // All tiles share one size, so the size is applied once here rather than on each bind.
            val params = container.layoutParams
            params.width = itemWidth
            params.height = itemHeight
            container.layoutParams = params

            val iconParams = iconView.layoutParams
            iconParams.width = iconSize
            iconParams.height = iconSize
            iconView.layoutParams = iconParams
        }
    }
}
