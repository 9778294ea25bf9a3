/*
 * Builds comparators from an Order. key picks the time an order sorts by, generateComparator
 * compares those times, and the entry comparators compare each entry's asset through it. Only
 * CREATION_TIME_ASC puts the smaller time first.
 */
package cn.lorriren.domain.core.entity

/** Orders of assets and their entries: newest first unless the order says otherwise. */
object AssetComparator {
    enum class Order {
        CREATION_TIME_DESC,
        CREATION_TIME_ASC,
        UPLOAD_TIME_DESC,
        DELETED_TIME_DESC
    }

    /**
     * Both creation orders read displayTime, which falls back to the upload time when the taken
     * time is 0.
     */
    private fun key(order: Order, asset: Asset): Long = when (order) {
        Order.CREATION_TIME_DESC, Order.CREATION_TIME_ASC -> asset.displayTime
        Order.UPLOAD_TIME_DESC -> asset.uploadedTimeInMS
        Order.DELETED_TIME_DESC -> asset.deletedAtInMS
    }

    /** Null assets go last. */
    @JvmStatic
    fun generateComparator(order: Order): Comparator<Asset?> = Comparator { o1, o2 ->
        when {
            o1 == null && o2 == null -> 0
            o1 == null -> 1
            o2 == null -> -1
            // For example, times 100 and 200 give -1 here, so 100 sorts first; the other orders
            // swap the operands. Equal times give 0, with no tie-break by localId.
            order == Order.CREATION_TIME_ASC -> key(order, o1).compareTo(key(order, o2))
            else -> key(order, o2).compareTo(key(order, o1))
        }
    }

    @JvmStatic
    fun generateAssetEntryComparator(order: Order): Comparator<AssetEntry> {
        val assets = generateComparator(order)
        return Comparator { o1, o2 -> assets.compare(o1.asset, o2.asset) }
    }

    @JvmStatic
    fun compareAssetEntryCreateTime(): Comparator<AssetEntry> = generateAssetEntryComparator(Order.CREATION_TIME_DESC)

    @JvmStatic
    fun compareAssetEntryUploadTime(): Comparator<AssetEntry> = generateAssetEntryComparator(Order.UPLOAD_TIME_DESC)

    @JvmStatic
    fun compareAssetEntryDeletedTime(): Comparator<AssetEntry> = generateAssetEntryComparator(Order.DELETED_TIME_DESC)
}
