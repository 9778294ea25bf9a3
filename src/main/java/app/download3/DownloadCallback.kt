/*
 * Callback receiving one download's lifecycle events: start, progress, saved path, error, finish.
 */
package app.download3

interface DownloadCallback {
    fun onStart()
    fun onProgress(progress: DownloadProgress)
    fun onSuccess(path: String)
    fun onError(exception: Exception?)
    fun onFinish()
}
