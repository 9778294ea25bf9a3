/*
 * Holds the per-group state behind CoverAdapter: the entries, a map from each entry to its checked
 * flag, and subjects that broadcast selection changes. Entries start checked except the first, and
 * the selected and unselected queries all read the same map.
 */
package app.clean.similar

import android.view.View
import app.glide.list.AdapterListUpdateCallback as RecyclerHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Similar
import androidx.recyclerview.widget.DiffUtil

class CoverDelegate(similar: Similar) {

    lateinit var gotoPreviewCallback: PreviewCallback
    lateinit var listCallback: RecyclerHelper
    var assetEntries: List<AssetEntry> = similar.assetEntries
    var checkedStates = mutableMapOf<AssetEntry, Boolean>()
    /**
     * Starts true, matching the initial map in which every entry except the first is checked.
     */
    val selectedStateSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.createDefault(true)
    val selectionEvents: io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create()

    fun size(): Int = assetEntries.size

    /**
     * An entry missing from the map reads as unchecked.
     */
    fun isChecked(position: Int): Boolean = checkedStates[assetEntries[position]] ?: false
    fun getSelectedEntries() = checkedStates.filterValues { it }.keys.toList()
    fun getSelectedCount() = checkedStates.filterValues { it }.size
    fun getUnselectedEntries() = checkedStates.filterValues { !it }.keys.toList()

    init {
        // For three entries the map starts as false, true, true.
        assetEntries.forEachIndexed { index, assetEntry ->
            checkedStates[assetEntry] = index != 0
        }
    }

    /**
     * The constructor takes the new list before the old one. Both checks use the entries' equals,
     * so matching items are never reported as changed.
     */
    class DiffCallback(
        val newData: List<AssetEntry>,
        val oldData: List<AssetEntry>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }
    }

    interface PreviewCallback {
        fun onPreview(assetEntry: AssetEntry, fromView: View)
    }
}
