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
import app.res.color.list.RecyclerHelper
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
        holder as CoverViewHolder
        val assetEntry = delegate.assetEntries[position]
        // The listener is set on every bind so a recycled view previews its current entry.
        holder.itemView.setOnClickListener {
            holder.onCoverClick(delegate, assetEntry, it)
        }
        val loadModel = AssetEntryModel(assetEntry, 360, 360)
        val options = ImageLoader2.options()
            .a(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(CommonUtils.dpToPxFloat(holder.itemView.context, 4f)))

        val requestBuilder = com.bumptech.glide.Glide.a(holder.itemView).b()
        requestBuilder.F = loadModel
        requestBuilder.L = true
        requestBuilder
            .a(options)
            .a(holder.cover)

        // Position 0 is the best-scored entry after sorting; only that item shows the best icon.
        holder.bestIcon.isVisible = position == 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        delegate.recyclerHelper = RecyclerHelper(recyclerView)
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

                override fun onViewAttachedToWindow(v: View?) {
                    // Checked states may have changed while the view was detached, so they are
                    // re-read on attach.
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        checkBox.isChecked = delegate.isChecked(bindingAdapterPosition)
                    }

                    disposable = delegate.selectionEvents.b {
                        syncChecked(this@CoverViewHolder, delegate, it)
                    }.d()
                }

                // Each attach creates a new disposable; disposing it here leaves at most one live
                // per attachment.
                override fun onViewDetachedFromWindow(v: View?) {
                    disposable?.dispose()
                }

                // The passed flag is not used. Each holder re-reads the state at its own position.
                private fun syncChecked(holder: CoverViewHolder, delegate: CoverDelegate, checked: Boolean) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        holder.checkBox.isChecked = delegate.isChecked(bindingAdapterPosition)
                    }
                }
            })
        }

        internal fun onCheckboxClick(delegate: CoverDelegate, view: View) {
            checkBox.isChecked = !checkBox.isChecked
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                delegate.checkedStates[delegate.assetEntries[bindingAdapterPosition]] = checkBox.isChecked
                // True when every entry except the first is checked; the first entry's state is
                // ignored. Example: in a group of three with entries 1 and 2 checked, this is true
                // whatever entry 0's state is.
                val isSafeSelected = !delegate.checkedStates
                    .filterKeys { it != delegate.assetEntries[0] }
                    .containsValue(false)
                delegate.selectedStateSubject.b(isSafeSelected)
                delegate.selectionEvents.b(isSafeSelected)
            }
            // This is logged on every click, even when no position is bound.
            Monitor.logGroup03("photoClear_check", if (checkBox.isChecked) "check" else "uncheck")

        }
    }
}
