package cn.lorriren.network.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * One sync command sent to the server: what was done (action), to which item (id), when (in
 * milliseconds) and its parameters.
 */
class NCommand(@SerializedName("action") val action: String,
               @SerializedName("id") val id: Long,
               @SerializedName("timestamp") val timestamp: Long,
               @SerializedName("data") val data: JsonObject?) {
    override fun toString(): String = "NCommand(action=$action, id=$id, timestamp=$timestamp, data=$data)"
}
