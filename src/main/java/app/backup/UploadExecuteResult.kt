/*
 * Result of one upload: optional cloud id, size and MIME type.
 */
package app.backup

data class UploadExecuteResult(
    val cloudId: Long?,
    val size: Long,
    val mimeType: String
) {

}
