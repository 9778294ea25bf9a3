/*
 * Holds two MD5 strings, metaMd5 and calcMd5, together.
 */
package app.download3

class Md5Pair(
    val metaMd5: String,
    val calcMd5: String
)
