/*
 * One frame resource: frame count, width, height, URL, and an encryption key that may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NFrameInfo (
    @b("frame_count")
    val frameCount: Long,
    @b("width")
    val width: Long,
    @b("height")
    val height: Long,
    @b("url")
    val url: String,
    @b("encrypt_key")
    val encryptKey: String?
)
