package app.effect

/**
 * Loading events of an effect preview: preparing starts, preparing ends, or it failed.
 */
interface LoadingCallback {
    fun onPrepare()
    fun onPrepareEnd()
    fun onError(error: Throwable)
}
