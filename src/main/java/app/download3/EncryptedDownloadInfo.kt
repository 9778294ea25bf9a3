/*
 * Cloud id, token bytes and the ordered chunks of an encrypted download.
 */
package app.download3

public data class EncryptedDownloadInfo(val cloudId: Long, val token: ByteArray, val chunks: List<EncryptedDownloadChunk>)
