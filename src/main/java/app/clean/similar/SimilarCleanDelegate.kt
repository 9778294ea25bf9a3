/*
 * Holds the shared state of the similar-clean screen: the list of groups, each paired with its
 * CoverDelegate, and the callback that receives a card's clean result. Selection counts and
 * select-all are worked out across every group's CoverDelegate. DiffCallback compares group lists
 * through SimilarDelegateData equality, which looks only at the group id and its entries.
 */
package app.clean.similar

import androidx.recyclerview.widget.DiffUtil
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Similar
import app.glide.list.AdapterListUpdateCallback as b

class SimilarCleanDelegate {

    var items = emptyList<SimilarDelegateData>()

    /**
     * Rebuilt on each access from the current items, so it always matches them and allocates a new
     * list each time.
     */
    val coverDelegates
        get() = items.map {
            it.delegate
        }

    var callback: CleanResultCallback? = null

    /**
     * Sums the checked covers over all groups; 2 checked in one group and 1 in another gives 3.
     */
    fun getSelectedCount() = coverDelegates.sumBy { it.getSelectedCount() }

    // The first entry of each group is left out of the check.
    fun isAllSelected(): Boolean {
        return coverDelegates.all {
            // A group whose only entry is the first one has nothing left after the filter, so
            // all() counts it as selected.
            it.checkedStates.filterKeys { assetEntry -> assetEntry != it.assetEntries[0] }.all { state -> it.checkedStates.getValue(state.key) }
        }
    }

    // Selecting all leaves the first entry of each group unchecked.
    fun setAllSelected(b: Boolean) {
        coverDelegates.forEach {
            if (b) {
                // filterKeys copies the matching entries into a new map, so writing to
                // checkedStates inside this loop never touches the map being iterated. Only the
                // other entries are set true, so a first entry checked earlier stays checked.
                it.checkedStates.filterKeys { assetEntry -> assetEntry != it.assetEntries[0] }.keys.forEach { assetEntry ->
                    it.checkedStates[assetEntry] = true
                }
            } else {
                it.checkedStates.keys.forEach { assetEntry2 ->
                    it.checkedStates[assetEntry2] = false
                }
            }
            // Both subjects are notified for every group, so each attached card redraws its delete
            // button.
            it.selectionEvents.onNext(b)
            it.selectedStateSubject.onNext(b)
        }
    }

    /**
     * Set by SimilarAdapter when it is attached to a RecyclerView; null before that.
     */
    var recyclerHelper: b? = null

    data class SimilarDelegateData(
        val similar: Similar,
        val delegate: CoverDelegate
    ) {
        /**
         * Equality uses only the group id and its entries, leaving the CoverDelegate out, so a
         * rebuilt delegate for an unchanged group still compares equal; hashCode uses the same two
         * fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimilarDelegateData) return false
            if (similar.id != other.similar.id) return false
            if (similar.assetEntries != other.similar.assetEntries) return false
            return true
        }

        override fun hashCode(): Int {
            var result = similar.id.hashCode()
            result = 31 * result + similar.assetEntries.hashCode()
            return result
        }
    }

    /**
     * Receives a card's result as the entries to delete and the entries to keep.
     */
    interface CleanResultCallback {
        fun onCleaned(deleted: List<AssetEntry>, reserved: List<AssetEntry>)
    }

    class DiffCallback(
        private val newData: List<SimilarDelegateData>,
        private val oldData: List<SimilarDelegateData>
    ) : DiffUtil.Callback() {
        /**
         * Both checks use the same equality, so a group whose entries changed is reported as
         * removed and inserted, not as changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newData[newItemPosition] == oldData[oldItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

    }

}
