/*
 * Holds the asset filter choices and pushes them into a PhotosViewModel: the cloud and local
 * flags, backup status, media type, order and grouping. It also carries those choices through a
 * Parcel. It can be built empty, from a Parcel written by writeToParcel, or from an AssetQuery.
 * Subclasses write their own parcel fields after the six integers written here, so the write order
 * and the read order must stay the same.
 */
package space.filter

import android.os.Parcel
import android.os.Parcelable
import app.photo.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.AssetFilter
import common.collections.util.asListOrEmpty

@Suppress("unchecked_cast")
open class AssetFilterState : AssetFilter<PhotosViewModel>, Parcelable {
    /**
     * Optional listener, run at the end of each apply after the view model has received the new
     * filter list.
     */
    var onFilterChanged: ((AssetFilterState) -> Unit)? = null
    /**
     * Replaces the view model's whole filter list with the cloud/local pair plus the four enum
     * settings, then notifies the listener.
     */
    override fun apply(t: PhotosViewModel) {
        t.setFilters(
            asListOrEmpty(
                PhotosViewModel.CloudLocalState(selected, checked),
                backupStatus,
                mimeType,
                orderBy,
                viewBy
            )
        )
        onFilterChanged?.invoke(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(compareFlag(selected))
        dest.writeInt(compareFlag(checked))
        // Enum settings are stored as ordinals, and the Parcel constructor turns them back into
        // values with its own index tables, so the two sides must agree.
        dest.writeInt(backupStatus.ordinal)
        dest.writeInt(viewBy.ordinal)
        dest.writeInt(orderBy.ordinal)
        dest.writeInt(mimeType.ordinal)
    }



    companion object CREATOR : Parcelable.Creator<AssetFilterState> {
        override fun createFromParcel(parcel: Parcel): AssetFilterState {
            return AssetFilterState(parcel)
        }

        override fun newArray(size: Int): Array<AssetFilterState?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    constructor(parcel: Parcel) : super() {
        // 0 stands for an unset value, a positive flag for true
        val selectedFlag = parcel.readInt()
        selected = if(selectedFlag == 0) null else selectedFlag > 0

        val checkedFlag = parcel.readInt()
        checked = if (checkedFlag == 0) null else checkedFlag > 0

        val backupStatusIndex = parcel.readInt()
        // Any index other than 1 or 2 falls back to All.
        backupStatus =
            when (backupStatusIndex) {
                1 -> BackupStatus.Backup
                2 -> BackupStatus.NoBackup
                else -> BackupStatus.All
            }

        val viewByIndex = parcel.readInt()
        viewBy = when (viewByIndex) {
            0 -> ViewBy.Monthly
            2 -> ViewBy.Yearly
            else -> ViewBy.Daily
        }

        val orderByIndex = parcel.readInt()
        // Only index 0 gives UploadTimeDesc; every other index gives CreateTimeDesc.
        orderBy = when (orderByIndex) {
            0 -> OrderBy.UploadTimeDesc
            else -> OrderBy.CreateTimeDesc
        }
        val mimeTypeIndex = parcel.readInt()
        mimeType = when (mimeTypeIndex) {
            1 -> MimeType.Photo
            2 -> MimeType.Video
            3 -> MimeType.Gif
            else -> MimeType.All
        }
    }

    /**
     * Backup status comes from the query flags: cloud true gives Backup, and local true with cloud
     * false gives NoBackup. Anything else gives All, for example cloud null with local true.
     */
    constructor(assetQuery: AssetQuery) : super() {
        selected = assetQuery.hasCloud
        checked = assetQuery.hasLocal
        if (selected == true) {
            backupStatus = BackupStatus.Backup
        } else if (checked == true && selected == false) {
            backupStatus = BackupStatus.NoBackup
        } else {
            backupStatus = BackupStatus.All
        }
        // A null filterVideo leaves mimeType at its inherited value; viewBy and orderBy are not
        // set by this constructor.
        if (assetQuery.filterVideo == true) {
            mimeType = MimeType.Video
        } else if (assetQuery.filterVideo == false) {
            mimeType = MimeType.Photo
        }
    }
}
