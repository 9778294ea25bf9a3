package cn.lorriren.domain.core.entity

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.security.MessageDigest
import java.util.zip.CRC32

/**
 * The content of one local file: uid is the md5 of its bytes (the asset's localId), with its CRC32
 * and its size.
 */
class Resource(val uid: String, val crc: Long?, val size: Long) {
    companion object {
        /**
         * Reuses a known md5 and size (from a stored row that still matches the file); otherwise
         * reads the whole file once for its md5 and CRC32. A missing file throws.
         */
        @JvmStatic
        fun createFromFile(path: String, md5: String?, crc: Long?, size: Long?): Resource {
            if (!md5.isNullOrEmpty() && size != null) {
                return Resource(md5, crc, size)
            }
            val file = File(path)
            if (!file.isFile) {
                throw FileNotFoundException(path)
            }
            val digest = MessageDigest.getInstance("MD5")
            val checksum = CRC32()
            var length = 0L
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n <= 0) break
                    digest.update(buffer, 0, n)
                    checksum.update(buffer, 0, n)
                    length += n
                }
            }
            val hex = digest.digest().joinToString("") { "%02x".format(it) }
            return Resource(hex, checksum.value, length)
        }
    }
}
