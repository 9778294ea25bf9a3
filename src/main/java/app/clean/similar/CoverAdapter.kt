/*
 * Shows the entries of one similar group as a grid of rounded cover thumbnails, each with a
 * checkbox, plus a badge on the first cell. The CoverDelegate supplies the list, the check state
 * of each entry and two subjects. A checkbox tap writes the new state into the delegate's map and
 * then emits on both subjects. Every holder that is attached listens to the selection subject and
 * re-reads its own state, so visible cells are redrawn from the map after any tap. Tapping a cell
 * passes its entry and view to the delegate's preview callback.
 */
package app.clean.similar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.glide.list.AdapterListUpdateCallback as RecyclerHelper
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tc.lorriren.R

class CoverAdapter(
    val delegate: CoverDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoverViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.similar_clean_cover_item, parent, false),
            delegate
        )
    }

    override fun getItemCount(): Int {
        return delegate.size()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CoverViewHolder.
        holder as CoverViewHolder
        val assetEntry = delegate.assetEntries[position]
        holder.itemView.setOnClickListener {
            holder.onCoverClick(delegate, assetEntry, it)
        }
        val loadModel = AssetEntryModel(assetEntry, 360, 360)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // 4 dp radius is converted to pixels for the screen density and truncated to an Int.
        val options = ImageLoader2.defaultOptions()
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(CommonUtils.dpToPxFloat(holder.itemView.context, 4f).toInt()))

        com.bumptech.glide.Glide.with(holder.itemView).load(loadModel)
            .apply(options)
            .into(holder.cover)

        // Only the first entry gets the badge. The view model sorts each group by quality score,
        // highest first, and the delegate starts this entry unchecked.
        holder.bestIcon.isVisible = position == 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The delegate's listCallback is lateinit and is only assigned here, so it must not be
        // read before the adapter is attached.
        delegate.listCallback = RecyclerHelper(recyclerView)
    }

    class CoverViewHolder(itemView: View, delegate: CoverDelegate) :
        RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckableImageView>(R.id.checkbox)
        val cover = itemView.findViewById<ImageView>(R.id.cover)
        val bestIcon = itemView.findViewById<TextView>(R.id.best_icon)

        internal fun onCoverClick(delegate: CoverDelegate, assetEntry: AssetEntry, view: View) {
            delegate.gotoPreviewCallback.onPreview(assetEntry, itemView)
        }

        init {
            this.checkBox.setOnClickListener {
                onCheckboxClick(delegate, it)
            }

            this.itemView.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {

                private var disposable: io.reactivex.disposables.Disposable? = null

                // A recycled view may have shown another entry, so the box is reset from the
                // delegate on each attach. Without a valid position it keeps its previous state.
                override fun onViewAttachedToWindow(v: View?) {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        checkBox.isChecked = delegate.isChecked(adapterPosition)
                    }

                    // The emitted value is ignored, and each event only triggers a re-read of this
                    // holder's own entry. The subscription is disposed on detach, so holders that
                    // are off screen stop listening.
                    disposable = delegate.selectionEvents.doOnNext {
                        syncChecked(this@CoverViewHolder, delegate, it)
                    }.subscribe()
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    disposable?.dispose()
                }

                private fun syncChecked(holder: CoverViewHolder, delegate: CoverDelegate, checked: Boolean) {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        holder.checkBox.isChecked = delegate.isChecked(adapterPosition)
                    }
                }
            })
        }

        internal fun onCheckboxClick(delegate: CoverDelegate, view: View) {
            // The box toggles even without a position, but the map and both subjects are only
            // updated when the position is valid.
            checkBox.isChecked = !checkBox.isChecked
            if (adapterPosition != RecyclerView.NO_POSITION) {
                delegate.checkedStates[delegate.assetEntries[adapterPosition]] = checkBox.isChecked
                // True when every entry except the first is checked, and the first entry's own
                // state is left out. Example: states false, true, true give true; states true,
                // true, false give false.
                val isSafeSelected = !delegate.checkedStates
                    .filterKeys { it != delegate.assetEntries[0] }
                    .containsValue(false)
                delegate.selectedStateSubject.onNext(isSafeSelected)
                delegate.selectionEvents.onNext(isSafeSelected)
            }
            // Logged on every tap, including taps made without a valid position.
            Monitor.logGroup03("photoClear_check", if (checkBox.isChecked) "check" else "uncheck")

        }
    }
}
