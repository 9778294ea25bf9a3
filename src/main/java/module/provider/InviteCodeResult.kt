package module.provider

/**
 * An invitation to a space: its code, token and share links.
 */
data class InviteCodeResult(
    val inviteCode: String,
    val spaceId: Long,
    val token: String?,
    val longUrl: String?,
    val tinyUrl: String?,
    val thumbUrl: String?,
    val h5ShareUrl: String?,
    val codeTtl: Long
)
