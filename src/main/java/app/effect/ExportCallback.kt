/*
 * Reports export progress, completion with output and media paths, or failure details.
 */
package app.effect

interface ExportCallback {
    fun onComplete(outputPath: String, mediaPaths: List<String>)
    fun onProgress(progress: Float)
    fun onError(error: Int, status: Int, ratio: Float, extrajson: String)
}
