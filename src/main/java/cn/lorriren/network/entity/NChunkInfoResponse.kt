package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the OpenApiService call that reads it: the NResponse envelope and where an upload
 * goes on, the bytes of the file the server already holds.
 */
class NChunkInfoResponse : NResponse() {
    @SerializedName("data")
    var data: NChunkInfo? = null

    class NChunkInfo(@SerializedName("offset") val offset: Long?)
}
