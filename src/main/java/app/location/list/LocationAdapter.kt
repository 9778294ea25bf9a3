/*
 * Shows location entries as cover-and-name cells in a RecyclerView and reports each tapped entry
 * through an RxJava Subject supplied by the caller. The mode fixed at construction picks the
 * holder for every row: the regular one, or a compact one that resizes its cell from z_2.c() and
 * uses a fixed 8dp corner radius. Both holders bind the same way: they set the display name, load
 * the cover with Glide, and attach a click listener that pushes the entry into the subject.
 * setData swaps the backing list and redraws all rows.
 */
package app.location.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.ImageLoader2
import app.res.color.util.DisplayUtils
import app.photos.ui.R
import app.location2.LocationItem
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject
import app.util2.z_2

internal class LocationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called; setData replaces the whole
     * list and never edits it in place.
     */
    private var locations: List<LocationItem> = mutableListOf()
    private val locationSubject: Subject<LocationItem>   // 当前点击地点的被观察者
    /**
     * Layout mode shared by all rows, one of the companion constants; any other value falls back
     * to the regular layout in onCreateViewHolder.
     */
    private var viewType: Int = 1

    constructor(locationEntrySubject: Subject<LocationItem>) : super() {
        this.locationSubject = locationEntrySubject
    }


    /**
     * Passing CompactViewType here switches every row to the compact holder; the one-argument
     * constructor keeps ListViewType.
     */
    constructor(subject: Subject<LocationItem>, viewType: Int) : this(subject) {
        this.viewType = viewType
    }

    override fun getItemCount(): Int = locations.size

    /**
     * The cast holds in both modes because CompactViewHolder extends ViewHolder, and bind is open,
     * so compact rows run their own override.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(locations[position], locationSubject)
    }

    /**
     * Chooses by the adapter's viewType field, not the parameter, so every row gets the same
     * layout; getItemViewType is not overridden here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            ListViewType -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.location_item,
                    parent,
                    false
                )
            )
            CompactViewType -> CompactViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(
                    R.layout.ep5_location_item,
                    parent,
                    false
                )
            )
            else -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.location_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Keeps the caller's list reference and rebinds every row, with no per-item diff.
     */
    fun setData(data: List<LocationItem>) {
        this.locations = data
        notifyDataSetChanged()
    }


    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val locationLayout: LinearLayout = itemView.findViewById(R.id.ll_location)

        val categoryName: TextView = itemView.findViewById(R.id.tv_category_name)

        val coverImage: ProportionImageView = itemView.findViewById(R.id.category_cover)

        /**
         * Two specific place names are replaced by longer display labels, and any other name is
         * shown unchanged. The click listener is set again on each bind so a recycled row reports
         * the entry it currently shows.
         */
        open fun bind(locationEntry: LocationItem, subject: Subject<LocationItem>) {
            when (locationEntry.name) {
                "香港" -> {
                    categoryName.text = "中国香港"
                }
                "澳门" -> {
                    categoryName.text = "中国澳门"
                }
                else -> {
                    categoryName.text = locationEntry.name
                }
            }
            bindNormalCover(locationEntry)
            itemView.setOnClickListener {
                subject.onNext(locationEntry)
            }
        }

        /**
         * CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap; the
         * regular layout takes its radius from ImageLoader2.
         */
        protected open fun bindNormalCover(locationEntry: LocationItem) {
            Glide.with(coverImage)
                .load(locationEntry.cover)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(ImageLoader2.cornerRadius(itemView.context))
                        )

                )
                .into(coverImage)

            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }


    private class CompactViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(locationEntry: LocationItem, subject: Subject<LocationItem>) {
            // Cover width fits 3.5 items across the screen minus four 16dp margins; height adds 25dp
            val scaler = locationLayout
            val screenWidth = (z_2.c() - 4 * (DisplayUtils.dpToPx(
                itemView.context,
                16f
            ))).toDouble()
            // For example, if z_2.c() gives 1080 and 16dp is 48px, the width is (1080 - 192) / 3.5
            // ≈ 253.7, so the cell is 253 wide and, with 25dp as 75px, 328 high, since toInt
            // truncates both values.
            val coverWH = screenWidth / 3.5
            // New LayoutParams are set on every bind and replace any margins or weight that
            // locationLayout had before.
            scaler.layoutParams = LinearLayout.LayoutParams(
                coverWH.toInt(),
                (coverWH + DisplayUtils.dpToPx(itemView.context, 25f)).toInt()
            )
            when (locationEntry.name) {
                "香港" -> {
                    categoryName.text = "中国香港"
                }
                "澳门" -> {
                    categoryName.text = "中国澳门"
                }
                else -> {
                    categoryName.text = locationEntry.name
                }
            }
            bindNormalCover(locationEntry)
            itemView.setOnClickListener {
                subject.onNext(locationEntry)
            }
        }

        /**
         * Same Glide load as the base class, but with a fixed 8dp corner radius.
         */
        override fun bindNormalCover(locationEntry: LocationItem) {
            Glide.with(coverImage)
                .load(locationEntry.cover)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                )
                .into(coverImage)
            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * Values accepted by the two-argument constructor's viewType.
     */
    companion object {
        const val ListViewType = 1
        const val CompactViewType = 2
    }
}
