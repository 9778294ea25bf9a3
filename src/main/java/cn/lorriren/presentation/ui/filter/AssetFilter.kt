/*
 * Base for filtering assets of type T. It holds mutable criteria (backup status, view granularity,
 * ordering and media type) and chainable setters, and subclasses implement apply. The enums
 * implement FilterMarker.
 */
package cn.lorriren.presentation.ui.filter

import space.filter.FilterMarker

abstract class AssetFilter<T> {
    var backupStatus = BackupStatus.All
    var viewBy = ViewBy.Daily
    var orderBy = OrderBy.CreateTimeDesc
    var mimeType = MimeType.All
    var selected: Boolean? = true
    /**
     * Takes selected's value once, at construction (true). Later changes to selected do not change
     * checked.
     */
    var checked: Boolean? = selected

    abstract fun apply(asset: T)

    /**
     * Each with* setter changes this same instance and returns it, so calls can be chained.
     */
    fun withBackupStatus(backupStatus: BackupStatus): AssetFilter<T> {
        this.backupStatus = backupStatus
        return this
    }

    fun withViewBy(viewBy: ViewBy): AssetFilter<T> {
        this.viewBy = viewBy
        return this
    }

    fun withOrderBy(orderBy: OrderBy): AssetFilter<T> {
        this.orderBy = orderBy
        return this
    }

    fun withMimeType(mimeType: MimeType): AssetFilter<T> {
        this.mimeType = mimeType
        return this
    }

    /**
     * Maps the three-state flag to a number: true gives 1, false gives -1 and null gives 0.
     */
    fun compareFlag(flag: Boolean?): Int {
        return when (flag) {
            true -> 1
            false -> -1
            else -> 0
        }
    }

    enum class ViewBy : FilterMarker {
        Monthly, Daily, Yearly
    }

    enum class OrderBy : FilterMarker {
        UploadTimeDesc, CreateTimeDesc
    }

    enum class MimeType : FilterMarker {
        All, Photo, Video, Gif
    }

    enum class BackupStatus : FilterMarker {
        All, Backup, NoBackup
    }
}
