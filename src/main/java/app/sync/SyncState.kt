package app.sync

/**
 * One step of a sync: its status, the stage it is in, a name for the log, a text for the user and
 * the error that stopped it, if any.
 */
data class SyncState(
    val status: Status,
    val stage: Stage,
    val stateName: String,
    val humanMsg: String,
    val error: Throwable?
) {
    enum class Status { IDLE, RUNNING, DONE, ERROR, ABORT }

    enum class Stage { NONE, PULL, PUSH }
}
