/*
 * Holds the shared asset list, the per-entry selection map and two selection subjects that an
 * adapter and its view holders read and write. Rows write into selections, push the overall state
 * to selectionState and listen to selectionEvents.
 */
package app.midatra

import androidx.recyclerview.widget.DiffUtil
import app.glide.list.AdapterListUpdateCallback
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AssetListDelegate {

    /**
     * Starts as false, so a new subscriber sees "not all selected" until a row emits.
     */
    val selectionState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val selectionEvents: PublishSubject<Boolean> = PublishSubject.create()

    var assets = emptyList<AssetEntry>()
    var selections = mutableMapOf<AssetEntry, Boolean>()
    var recyclerBinder: AdapterListUpdateCallback? = null

    /**
     * An entry missing from the map counts as unselected.
     */
    fun isSelected(position: Int) = selections[assets[position]] ?: false

    lateinit var onCoverClickListener: OnCoverClickListener

    class AssetDiffCallback(
        val newData: List<AssetEntry>,
        val oldData: List<AssetEntry>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldData.size

        override fun getNewListSize() = newData.size

        /**
         * Identity and content checks both use plain equality of entries.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            newData[newItemPosition] == oldData[oldItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            newData[newItemPosition] == oldData[oldItemPosition]
    }

    interface OnCoverClickListener {
        fun onAssetClick(assetEntry: AssetEntry)
    }
}
