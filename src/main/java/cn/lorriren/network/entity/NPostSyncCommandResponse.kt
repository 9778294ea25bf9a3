package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of PostSyncCommand: one result a command, code 0 for success. */
class NPostSyncCommandResponse : NGenericResponse1<NPostSyncCommandResponseData>()

class NPostSyncCommandResponseData(@SerializedName("results") val results: List<NCommandResult>?)

class NCommandResult(@SerializedName("command_id") val commandId: Long?,
                     @SerializedName("code") val code: Long?,
                     @SerializedName("msg") val msg: String?)
