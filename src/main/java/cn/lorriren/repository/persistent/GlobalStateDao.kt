/*
 * Declares storage for per-space download and backup state: insert, read all, delete by space id,
 * and a Flowable<Int> change signal for each kind.
 */
package cn.lorriren.repository.persistent

import io.reactivex.Flowable

interface GlobalStateDao {
    fun insertDownloadState(globalDownloadState: DbGlobalDownloadState)

    fun getDownloadStates(): List<DbGlobalDownloadState>

    fun deleteDownloadStateBySpaceId(spaceId: Long)

    fun getDownloadStateChange(): Flowable<Int>

    fun insertBackupState(globalDownloadState: DbGlobalBackupState)

    fun getBackupStates(): List<DbGlobalBackupState>

    fun getBackupStateChange(): Flowable<Int>

    fun deleteBackupStateBySpaceId(spaceId: Long)
}
