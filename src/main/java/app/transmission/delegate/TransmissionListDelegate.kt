/*
 * Holds a transmission list for a RecyclerView adapter in which position 0 is a generated header
 * row and positions 1..n map to items[0..n-1]. Subclasses supply only that header and a status
 * text. Selection is kept as item hash codes, changed through setItemChecked and
 * setAllItemsChecked and reported on checkedStateSubject, while multipleSubject carries the
 * multi-select mode. updateData replaces the list either directly or through a DiffUtil pass over
 * header-prefixed copies, and swaps the data on the main thread right before the adapter callbacks
 * are dispatched.
 */
package app.transmission.delegate

import app.glide.list.AdapterListUpdateCallback
import app.transmission.backup.TransmissionItem
import app.util2.CommonUtils
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

abstract class TransmissionListDelegate {
    /**
     * Synchronized wrapper, because background coroutines and the main-thread swap in updateData
     * both touch it; items returns this same list object, not a copy.
     */
    private var _data: MutableList<TransmissionItem> = Collections.synchronizedList(mutableListOf())

    val items: MutableList<TransmissionItem> get() = _data

    /**
     * Selection is stored as hash codes rather than positions, and is matched against the current
     * items by hashCode.
     */
    private val checkedHashes: MutableList<Int> = Collections.synchronizedList(mutableListOf())

    /**
     * Multi-select mode flag; it starts false and replays its latest value to each new subscriber.
     */
    private val multipleSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false)

    fun emitMultipleChecked(b: Boolean) {
        multipleSubject.onNext(b)
    }

    // 多选关闭时清空已选中项
    fun observeTotalChecked(): io.reactivex.Observable<Boolean> {
        // The clear runs only while something is subscribed, once for each false that is emitted.
        return multipleSubject.doOnNext {
            if (!it) {
                checkedHashes.clear()
                checkedStateSubject.onNext(false)
            }
        }
    }

    fun setItemChecked(position: Int, isChecked: Boolean) {
        CoroutineHelper.launch {
            if (isChecked) {
                // Position is an adapter position, so subtracting one skips the header row;
                // callers must pass 1 or more.
                val hashCode = items[position - 1].hashCode()
                checkedHashes.add(hashCode)
                // After a check, the whole list is re-tested so the header can show everything as
                // selected.
                checkedStateSubject.onNext(isItemChecked(0))
            } else {
                val hashCode = items[position - 1].hashCode()
                checkedHashes.remove(hashCode)
                // Any uncheck means the list is no longer fully selected.
                checkedStateSubject.onNext(false)
            }
        }
    }

    /**
     * Emits whether the whole list counts as selected; it starts false.
     */
    val checkedStateSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false)

    init {
        // 此 subject 创建后未被使用
        io.reactivex.subjects.BehaviorSubject.createDefault(false)
    }

    fun setCheckedState(isChecked: Boolean) {
        checkedStateSubject.onNext(isChecked)
    }


    fun setAllItemsChecked(checked: Boolean) {
        CoroutineHelper.launch {
            if (checked) {
                checkedHashes.clear()
                checkedHashes.addAll(items.map { it.hashCode() })

            } else {
                checkedHashes.clear()
            }
            // Selecting all or clearing all also switches multi-select mode on.
            emitMultipleChecked(true)
            checkedStateSubject.onNext(checked)
        }
    }

    // 位置 0 为表头，返回是否已全部选中
    fun isItemChecked(position: Int): Boolean {
        // One merge pass over sorted item hashes and sorted checked hashes: each checked hash is
        // consumed, and the item index advances only on a match, so the result is true only if
        // every item hash was found. For example, items [2, 7] with checked [2, 4, 7] gives true,
        // while checked [2] gives false. With no items the result is true.
        if (position == 0) {
            var allChecked = false
            val tasksIds = mutableListOf<Int>()

            val collectTime = app.util2.CommonUtils.measureElapsedTime {
                for (it in items) {
                    tasksIds.add(it.hashCode())
                }
                tasksIds.sort()
            }

            val checkTime = app.util2.CommonUtils.measureElapsedTime {
                // Sorts the shared selection list in place, which the merge below needs.
                checkedHashes.sort()
                var checkedIndex = 0
                var taskIndex = 0
                while (checkedIndex < checkedHashes.size && taskIndex < tasksIds.size) {
                    if (tasksIds[taskIndex] == checkedHashes[checkedIndex]) {
                        taskIndex++
                    }
                    checkedIndex++
                }
                allChecked = taskIndex == tasksIds.size
            }

            // Logs both elapsed times, with the check time first.
            Logger2.debug("measuretime", "${checkTime}getIsChecked$collectTime")
            return allChecked
        } else {
            // Uses the same header offset as setItemChecked.
            return checkedHashes.contains(items[position - 1].hashCode())
        }
    }

    fun getCheckedItems(): MutableList<Pair<Long, String>> {
        val list = mutableListOf<Pair<Long, String>>()
        // Works on a snapshot so a concurrent update cannot shift the walk.
        var items = _data.toMutableList()
        if (items.size > 1) {
            items.sortWith(Comparator { o1, o2 ->
                CommonUtils.compareNullable(o1.hashCode(), o2.hashCode())
            })
        }
        checkedHashes.sort()

        var checkedIndex = 0
        var itemIndex = 0
        // Merges two ascending hash lists. A smaller item hash skips that item; a match records
        // spaceId to assetId and advances both indexes; a larger item hash skips that checked
        // hash. For example, item hashes [3, 5, 9] with checked [5, 9] yields the pairs for 5 and
        // 9. Checked hashes with no current item are ignored.
        while (checkedIndex < checkedHashes.size && itemIndex < items.size) {
            if (items[itemIndex].hashCode() == checkedHashes[checkedIndex]) {
                list.add(items[itemIndex].spaceId to items[itemIndex].assetId)
                itemIndex++
            } else if (items[itemIndex].hashCode() < checkedHashes[checkedIndex]) {
                itemIndex++
                continue
            }
            checkedIndex++
        }

        return list
    }

    /**
     * Receives the old and new item counts after each update.
     */
    var sizeChangeListener: SizeChangeListener? = null
    internal var dataListener: DataListener? = null
    internal var itemListener: ItemClickListener? = null

    fun setItemListener(l: ItemClickListener) {
        itemListener = l
    }

    fun setDataListener(l: DataListener) {
        dataListener = l
    }

    var lastRefreshTime = 0L

    class TransmissionDiffCallback(
        private val oldData: MutableList<TransmissionItem>,
        private val newData: MutableList<TransmissionItem>
    ) : androidx.recyclerview.widget.DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        /**
         * Contents are compared with equals, while areItemsTheSame decides identity by hashCode
         * alone.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].hashCode() == newData[newItemPosition].hashCode()
        }

        // 每个变化的字段对应一个标志位
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            // Returns a bitmask of changed fields: entry 8, assetName 4, desc 2, state 1. For
            // example, a changed entry and state gives 9, and 0 means none of these four differ.
            val old = oldData[oldItemPosition]
            val new = newData[newItemPosition]
            var payload = 0
            if (old.entry != new.entry) {
                payload = payload or 8
            }
            if (old.assetName != new.assetName) {
                payload = payload or 4
            }
            if (old.desc != new.desc) {
                payload = payload or 2
            }
            if (old.state != new.state) {
                payload = payload or 1
            }
            return payload
        }
    }

    /**
     * Must be assigned before updateData runs with diffEnabled true; otherwise the lateinit access
     * throws.
     */
    lateinit var listCallback: AdapterListUpdateCallback

    /**
     * Synchronized so that overlapping calls apply one at a time; the calling thread waits in
     * runBlocking until the main-thread part finishes.
     */
    @Synchronized
    fun updateData(newData: MutableList<TransmissionItem>) {
        Logger2.debug("ITransmissionListDelegate", "update data, ${newData.size}")
        try {
            // oldData is the same list object as _data, not a snapshot.
            var oldData = _data
            if (!diffEnabled) {
                CoroutineHelper.runBlocking {
                    withContext(Dispatchers.Main) {
                        // Notified before the clear, so oldData.size is still the old count; this
                        // path sends nothing to listCallback.
                        sizeChangeListener?.onRangeChanged(oldData.size, newData.size)
                        _data.clear()
                        _data.addAll(newData)
                    }
                }
                return
            }

            // Both copies get a header at index 0 so that diff positions match adapter positions.
            // Both headers are built before the swap, so they reflect the old item count.
            val oldHeaders = mutableListOf<TransmissionItem>().apply {
                add(
                    createHeaderItem()
                )
                addAll(oldData)
            }
            val newHeaders = mutableListOf<TransmissionItem>().apply {
                add(
                    createHeaderItem()
                )
                addAll(newData)
            }
            val call = TransmissionDiffCallback(
                oldHeaders,
                newHeaders
            )
            // The diff is computed on the calling thread; only the swap and the dispatch move to
            // main.
            val result = androidx.recyclerview.widget.DiffUtil.calculateDiff(call)
            CoroutineHelper.runBlocking {
                withContext(Dispatchers.Main) {
                    // Read before the clear, because oldData and _data are the same list.
                    val oldSize = oldData.size
                    _data.clear()
                    _data.addAll(newData)
                    // Dispatched after the swap so the adapter reads the new data when the
                    // callbacks arrive.
                    result.dispatchUpdatesTo(listCallback)
                    sizeChangeListener?.onRangeChanged(oldSize, newData.size)
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Index errors anywhere in the update are logged and not rethrown.
            Logger2.errorMsg("ITransmissionListDelegate", "update: $e")
        }

    }

    /**
     * When false, updateData replaces the list without DiffUtil or listCallback.
     */
    var diffEnabled = true

    interface ItemClickListener {
        fun onItemClick(item: TransmissionItem)
    }

    interface DataListener {
        fun onDataChanged(list: MutableList<TransmissionItem>)
    }

    abstract fun createHeaderItem(): TransmissionItem
    /**
     * Position 0 builds a new header on every call; other positions are shifted down by one.
     */
    fun getItem(pos: Int): TransmissionItem {
        return if (pos == 0) {
            createHeaderItem()
        } else {
            _data[pos - 1]
        }
    }

    /**
     * Counts items only, not the header row.
     */
    fun getItemCount(): Int = items.size

    abstract fun getStatusText(): String
    interface SizeChangeListener {
        fun onRangeChanged(oldData: Int, newData: Int)
    }

}
