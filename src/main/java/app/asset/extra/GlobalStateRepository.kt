/*
 * Declares list reads and inserts for global download and backup states, a delete by space id, and
 * an Observable of Int for each kind of change.
 */
package app.asset.extra

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable

interface GlobalStateRepository {

    fun downloadStateChange(): Observable<Int>

    fun backupStateChange(): Observable<Int>

    fun getDownloadState(): List<GlobalDownloadState>

    fun insertDownloadState(state: GlobalDownloadState)

    fun deleteStateBySpaceId(spaceId: Long)

    fun getBackupStates(): List<GlobalBackupState>

    fun insertBackupState(info: GlobalBackupState)
}
