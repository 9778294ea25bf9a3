/*
 * Request body that sends a list of commands for one space id; Gson writes them under space_id and
 * commands.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand
import com.google.gson.annotations.SerializedName

class NPostSyncCommandRequest (
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("commands") val commands: List<NCommand>?
) {
    companion object {
    }
}
