/*
 * One chunk of an encrypted download: id, size, byte offset, link.
 */
package app.download3

public data class EncryptedDownloadChunk(val id: Int, val size: Int, val offset: Long, val link: String)
