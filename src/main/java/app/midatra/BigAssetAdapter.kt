/*
 * Binds each AssetEntry from the shared delegate into a card showing the cover, formatted size,
 * location, date and a play badge for video entries. Attaching to a RecyclerView stores an update
 * callback in the delegate, so changes can be dispatched through it from elsewhere. Each view
 * holder records row clicks in the delegate's selection map and reports whether every stored entry
 * is selected, while cover taps go to the delegate's cover listener. While a row is attached it
 * follows selectionEvents to check itself or to restore its stored state.
 */
package app.midatra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache2.DateUtils2
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.space.di.ServiceLocator
import app.glide.list.AdapterListUpdateCallback
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

class BigAssetAdapter(val delegate: AssetListDelegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count reads delegate.assets directly, so it reflects whatever list is assigned there.
     */
    override fun getItemCount() = delegate.assets.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The delegate keeps this callback bound to the attached RecyclerView for later list
        // updates.
        delegate.recyclerBinder = AdapterListUpdateCallback(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AssetViewHolder) {
            val assetEntry = delegate.assets[position]
            // The returned pair is shown as its first and second parts joined by one space.
            val sizePair = FileSizeFormatter.formatSizeMbPair(assetEntry.asset.size)
            holder.size.text = "${sizePair.first} ${sizePair.second}"
            // The info text stays null when the asset has no location id or the lookup finds
            // nothing.
            holder.info.text =
                assetEntry.asset.locationId?.run {
                    ServiceLocator.getInstance().locationUseCase().getLocation(this)?.formatCityDistinct()
                }
            val time = assetEntry.asset.generatedAt
            // The shared reusableDate is overwritten on every bind and formatted straight away.
            DateUtils2.reusableDate.time = time
            holder.name.text = DateUtils2.fullDateFormat.get().format(DateUtils2.reusableDate)
            // Requests a 360 by 360 bitmap, center-cropped with corners rounded by 4 dp converted
            // to pixels.
            val model = AssetEntryModel(assetEntry, 360, 360)
            Glide.with(holder.cover).asBitmap().load(model)
                .apply(
                    ImageLoader2.with().transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCorners(CommonUtils.dpToPx(holder.itemView.context, 4f))
                    )
                )
                .into(holder.cover)
            // Full videos and video clips both show the badge; other assets use GONE so the icon
            // takes no space.
            if (assetEntry.asset.isVideo || assetEntry.asset.isVideoClip) {
                holder.playIcon.visibility = View.VISIBLE
            } else {
                holder.playIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AssetViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_big_asset_clean_rv,
                parent,
                false
            ), delegate
        )
    }

    class AssetViewHolder(view: View, delegate: AssetListDelegate) :
        RecyclerView.ViewHolder(view) {
        var cover: ImageView = itemView.findViewById(R.id.img_cover)
        var name: TextView = itemView.findViewById(R.id.tv_asset_name)
        var info: TextView = itemView.findViewById(R.id.tv_info_desc)
        var size: TextView = itemView.findViewById(R.id.tv_asset_size)
        var checkbox: CheckableImageView = itemView.findViewById(R.id.checkbox)
        var playIcon: ImageView = itemView.findViewById(R.id.img_play)

        init {
            itemView.apply {
                setOnClickListener {
                    // The checkbox flips first, and that new state is what gets stored.
                    checkbox.isChecked = !checkbox.isChecked
                    // -1 is RecyclerView.NO_POSITION, meaning the holder has no adapter position,
                    // so nothing is recorded.
                    if (bindingAdapterPosition != -1) delegate.apply {
                        selections[assets[bindingAdapterPosition]] = checkbox.isChecked
                        // Emits true only when no stored value is false; for example, three
                        // entries all true emit true, but one unchecked emits false. Entries never
                        // clicked are absent from the map, so they are not counted here.
                        if (!selections.containsValue(false)) selectionState.onNext(true)
                        else selectionState.onNext(false)
                    }
                }
            }

            cover.setOnClickListener {
                if (bindingAdapterPosition != -1) delegate.apply {
                    // onCoverClickListener is lateinit, so a tap throws if it was never assigned.
                    onCoverClickListener.onAssetClick(assets[bindingAdapterPosition])
                }
            }

            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Each attach gets its own subscription, held here until the matching detach.
                private var disposable: io.reactivex.disposables.Disposable? = null

                override fun onViewAttachedToWindow(v: View) {
                    // Recycled holders may show a stale check, so the stored selection is
                    // reapplied on attach.
                    if (bindingAdapterPosition != -1) {
                        checkbox.isChecked = delegate.isSelected(bindingAdapterPosition)
                    }
                    // true checks every item, otherwise the stored selection is restored
                    disposable = delegate.selectionEvents.subscribe {
                        // A false event rereads the map instead of unchecking, so rows still
                        // stored as selected stay checked.
                        when {
                            it -> checkbox.isChecked = true
                            bindingAdapterPosition != -1 -> checkbox.isChecked =
                                delegate.isSelected(bindingAdapterPosition)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Disposing on detach stops off-screen rows from reacting and keeps
                    // subscriptions from piling up across attaches.
                    disposable?.dispose()
                }
            })
        }
    }
}
