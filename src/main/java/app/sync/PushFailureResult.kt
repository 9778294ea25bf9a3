/*
 * Holds one failed pushed action's id, with its optional error code and message.
 */
package app.sync

data class PushFailureResult(
    val id: Long,
    val code: Int?,
    val msg: String?
)
