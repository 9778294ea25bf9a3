/*
 * Mutable snapshot of a download's status, byte counts, display text and error code.
 */
package app.download3

data class DownloadProgress(var status: Int = 0, var finishedBytes: Long = 0, var totalBytes: Long = 0, var title: String = "", var desc: String = "", var errCode: Int = 0) {

    /**
     * Declared in the body, so it is left out of the generated equals, hashCode and copy.
     */
    @JvmField
    var progress: Float = 0f

    override fun toString(): String {
        return "DownloadProgress(status=$status, finishedBytes=$finishedBytes, totalBytes=$totalBytes, title='$title', desc='$desc', errCode=$errCode)"
    }
}
