package app.sync

/**
 * Handles what SyncPull fetches: each page of remote changes, then the end of the pull.
 */
interface DalsaVexHandler {
    fun handlePullResult(pullResult: Any)

    fun fillMissingMd5()
}
