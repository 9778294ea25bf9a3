/*
 * Holds one snapshot of the backup card: a state plus its item count, hold reason flags, error
 * text and space ids. Every field but the state has a default, so a state with nothing to count
 * can be built from the state alone.
 */
package app.backup.status

data class DataStatus(
    val state: State,
    val count: Int = 0,
    val reasonCode: Int = 0,
    val errMsg: String = "",
    val spaceIds: List<Long> = emptyList()
) {

    enum class State {

        IDLE,

        RUNNING_UPLOAD,
        RUNNING_DOWNLOAD,
        RUNNING_UP_AND_DOWNLOAD,
        RUNNING_SYNC,

        HOLDING_UPLOAD,

        HOLDING_DOWNLOAD,

        HOLDING_UP_AND_DOWNLOAD,

        HOLDING_QUOTA,

        ERR_SYNC,
        ERR_UPLOAD,
        ERR_DOWNLOAD,
        ERR_UP_AND_DOWN,

        ERR_FILE_TOO_LARGE,
        ERR_EXCEED_QUOTA,

        AUTOBACKUP_DISABLE,

        NO_BACKUP,
        NO_BACKUP_NEW
    }

}
