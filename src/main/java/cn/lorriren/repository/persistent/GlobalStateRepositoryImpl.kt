/*
 * Implements GlobalStateRepository on the app database's global-state DAO for backup and download
 * state. Reads and writes build a new mapper on each call to convert between domain entities and
 * database rows. The change streams are Room Flowables converted with toObservable, so callers get
 * plain Observables of counts. Deleting by space clears both kinds of state.
 */
package cn.lorriren.repository.persistent

import app.asset.extra.GlobalStateRepository
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.repository.persistent.mappers.GlobalBackupStateMapper
import cn.lorriren.repository.persistent.mappers.GlobalDownloadStateMapper
import io.reactivex.Observable

class GlobalStateRepositoryImpl(private val db: AppDatabase) : GlobalStateRepository {

    override fun backupStateChange(): Observable<Int>  =
        db.globalStateDao().getBackupStateChange().toObservable()

    /**
     * Runs two separate DAO calls: download state for the space is deleted first, then backup
     * state.
     */
    override fun deleteStateBySpaceId(spaceId: Long) {
        db.globalStateDao().deleteDownloadStateBySpaceId(spaceId)
        db.globalStateDao().deleteBackupStateBySpaceId(spaceId)
    }

    override fun downloadStateChange(): Observable<Int> =
        db.globalStateDao().getDownloadStateChange().toObservable()

    override fun getBackupStates(): List<GlobalBackupState> {
        // Each row is converted by its own new GlobalBackupStateMapper, and the output keeps the
        // DAO's row order.
        return db.globalStateDao().getBackupStates().map { GlobalBackupStateMapper().fromDbEntity(it) }
    }

    override fun getDownloadState(): List<GlobalDownloadState> =
        db.globalStateDao().getDownloadStates().map { GlobalDownloadStateMapper().fromDbEntity(it) }

    override fun insertBackupState(globalBackupState: GlobalBackupState) {
        val entity = GlobalBackupStateMapper().toDbEntity(globalBackupState)
        db.globalStateDao().insertBackupState(entity)
    }

    override fun insertDownloadState(globalDownloadState: GlobalDownloadState) {
        val entity = GlobalDownloadStateMapper().toDbEntity(globalDownloadState)
        db.globalStateDao().insertDownloadState(entity)
    }

}
