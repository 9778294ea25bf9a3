/*
 * Fills a RecyclerView from a list of MediaItem and reports taps through a shared Subject. The
 * layout comes from the viewType given at construction, and there are three. setData replaces the
 * list on the main thread and rebinds every row. onBindViewHolder passes each item and the subject
 * to its holder's bind. bind sets the name, loads the item's uri with Glide and installs a click
 * listener that pushes the item into the subject. The two subclass holders override bind to add a
 * crop, rounded corners and, in one case, a fixed cell size.
 */
package app.category.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.res.color.util.DisplayUtils
import app.glide.asset.ImageLoader2
import app.core.ui.R
import app.location2.MediaItem
import app.util2.CommonUtils.assertMainThread

import cn.lorriren.standard.ui.widget.ProportionImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import io.reactivex.subjects.Subject

import app.util2.z_2

class CategoryAdapter(
    val categoryEntrySubject: Subject<MediaItem>,
    val viewType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setData and never changed in place; it starts empty, so the count is
     * 0 until data arrives.
     */
    var categories: List<MediaItem> = ArrayList()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because all three holder types created below extend
        // CategoryViewHolder.
        val categoryEntry = categories[position]
        (holder as CategoryViewHolder).bind(categoryEntry, categoryEntrySubject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the constructor's viewType, not the parameter, so every row of one adapter
        // uses the same layout; for example, the fragment passes 1 and gets inside_category_item
        // rows.
        return when (this.viewType) {
            1, 3 -> {
                InsideCategoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.inside_category_item,
                            parent,
                            false
                        )
                )
            }
            4 -> {
                Ep5CategoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.ep5_category_item,
                            parent,
                            false
                        )
                )
            }
            else -> {
                CategoryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.category_item, parent, false)
                )
            }
        }
    }

    /**
     * The list is stored by reference, not copied, and the whole grid is redrawn because no
     * per-item change is computed.
     */
    fun setData(data: List<MediaItem>) {
        // notifyDataSetChanged has to run on the UI thread, so a call from any other thread fails
        // here first.
        assertMainThread()
        categories = data
        notifyDataSetChanged()
    }

    open class CategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once per holder and reused each time the holder is rebound to another item.
         */
        val title = itemView.findViewById<TextView>(R.id.tv_category_name)
        val cover = itemView.findViewById<ProportionImageView>(R.id.category_cover)

        open fun bind(categoryEntry: MediaItem, categoryEntrySubject: Subject<MediaItem>) {
            title.text = categoryEntry.name
            Glide.with(cover)
                .load(categoryEntry.uri)
                .into(cover)
            // CENTER_INSIDE with no transform keeps the whole image visible inside the
            // proportioned view.
            cover.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // The listener is set again on every bind, so a recycled holder emits its current item
            // rather than the one it showed before.
            itemView.setOnClickListener {
                emitClick(categoryEntrySubject, categoryEntry, it)
            }
        }

        private fun emitClick(
            categoryEntrySubject: Subject<MediaItem>,
            categoryEntry: MediaItem,
            view: View?
        ) {
            // Delivered on the caller's thread; the fragment moves handling to the main thread
            // itself.
            categoryEntrySubject.onNext(categoryEntry)
        }
    }

    class InsideCategoryViewHolder(itemView: View) :
        CategoryViewHolder(itemView) {

        /**
         * Same flow as the base bind, but the image is center-cropped and rounded with the radius
         * from ImageLoader2.cornerRadius.
         */
        override fun bind(categoryEntry: MediaItem, categoryEntrySubject: Subject<MediaItem>) {
            title.text = categoryEntry.name
            Glide.with(cover)
                .load(categoryEntry.uri)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(
                            ImageLoader2.cornerRadius(
                                itemView.context
                            )
                        )
                    )
                )
                .into(cover)
            // CENTER_CROP matches the CenterCrop transform, so the view does not rescale the
            // already-cropped bitmap differently.
            cover.scaleType = ImageView.ScaleType.CENTER_CROP

            itemView.setOnClickListener {
                emitClick(categoryEntrySubject, categoryEntry, it)
            }
        }

        private fun emitClick(
            categoryEntrySubject: Subject<MediaItem>,
            categoryEntry: MediaItem,
            view: View?
        ) {
            categoryEntrySubject.onNext(categoryEntry)
        }
    }

    class Ep5CategoryViewHolder(itemView: View) :
        CategoryViewHolder(itemView) {

        val insideLayout = itemView.findViewById<LinearLayout>(R.id.ll_inside)

        override fun bind(categoryEntry: MediaItem, categoryEntrySubject: Subject<MediaItem>) {

            // screen width minus four 16dp gaps, shared by 3.5 cells
            val width =
                (z_2.c() - DisplayUtils.dpToPx(
                    itemView.context,
                    16f
                ) * 4) / 3.5

            // The extra 25dp is added only to the height, so each cell is width wide and width
            // plus 25dp tall. For example, if z_2.c() gave 1080 and 16dp were 48 px, width is
            // (1080 - 192) / 3.5 ≈ 253.7; with 25dp at 75 px, the params become 253 by 328.
            val basewidth = DisplayUtils.dpToPx(itemView.context, 25f)

            // New params are assigned on every bind, and toInt truncates the fractional pixels.
            insideLayout.layoutParams = LinearLayout.LayoutParams(width.toInt(), (width + basewidth).toInt())
            title.text = categoryEntry.name
            // Here the corner radius is a fixed 8dp instead of the shared ImageLoader2 radius.
            Glide.with(cover)
                .load(categoryEntry.uri)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(
                            DisplayUtils.dpToPx(
                                itemView.context,
                                8f
                            )
                        )
                    )
                )
                .into(cover)
            cover.scaleType = ImageView.ScaleType.CENTER_CROP

            itemView.setOnClickListener {
                emitClick(categoryEntrySubject, categoryEntry, it)
            }
        }

        private fun emitClick(
            categoryEntrySubject: Subject<MediaItem>,
            categoryEntry: MediaItem,
            view: View?
        ) {
            categoryEntrySubject.onNext(categoryEntry)
        }
    }

}
