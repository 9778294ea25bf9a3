/*
 * Converts a space's download-progress state between GlobalDownloadState and its
 * DbGlobalDownloadState row, copying four fields each way.
 */
package cn.lorriren.repository.persistent.mappers

import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.repository.persistent.DbGlobalDownloadState

class GlobalDownloadStateMapper : DbMapper<GlobalDownloadState, DbGlobalDownloadState> {

    override fun fromDbEntity(dbEntity: DbGlobalDownloadState): GlobalDownloadState {
        // The row's remainCount and errCount become remain and error, and toDbEntity maps them
        // back. A round trip therefore keeps all four values.
        return GlobalDownloadState(
            spaceId = dbEntity.spaceId,
            state = dbEntity.state,
            remain = dbEntity.remainCount,
            error = dbEntity.errCount
        )
    }

    override fun toDbEntity(entity: GlobalDownloadState): DbGlobalDownloadState {
        val globalDownloadState = DbGlobalDownloadState()
        globalDownloadState.spaceId = entity.spaceId
        globalDownloadState.state = entity.state
        globalDownloadState.errCount = entity.error
        globalDownloadState.remainCount = entity.remain
        return globalDownloadState
    }
}
