/*
 * A file path, possibly null, together with its size.
 */
package app.download3

class FileEntry(val path: String?, val size: Long)
