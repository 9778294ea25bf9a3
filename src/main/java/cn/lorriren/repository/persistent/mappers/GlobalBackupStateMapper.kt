/*
 * Converts a space's backup-progress state between the domain GlobalBackupState and its
 * DbGlobalBackupState row, field by field in both directions.
 */
package cn.lorriren.repository.persistent.mappers

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.repository.persistent.DbGlobalBackupState

class GlobalBackupStateMapper : DbMapper<GlobalBackupState, DbGlobalBackupState> {
    override fun fromDbEntity(dbEntity: DbGlobalBackupState): GlobalBackupState {
        // Names differ between the sides: remainCount maps to remain, errCount to error, and
        // errStatus to errorStatus. toDbEntity reverses the same pairs, so a round trip keeps all
        // six values.
        return GlobalBackupState(
            spaceId = dbEntity.spaceId,
            state = dbEntity.state,
            remain = dbEntity.remainCount,
            error = dbEntity.errCount,
            holdReason = dbEntity.holdReason,
            errorStatus = dbEntity.errStatus
        )
    }

    override fun toDbEntity(entity: GlobalBackupState): DbGlobalBackupState {
        val dbGlobalBackupState = DbGlobalBackupState()
        dbGlobalBackupState.spaceId = entity.spaceId
        dbGlobalBackupState.errCount = entity.error
        dbGlobalBackupState.remainCount = entity.remain
        dbGlobalBackupState.state = entity.state
        dbGlobalBackupState.holdReason = entity.holdReason
        dbGlobalBackupState.errStatus = entity.errorStatus
        return dbGlobalBackupState
    }

}
