package app.reminder.bubble

import g.l.c.c0.b

/**
 * Every field is non-null with no default, so all six must be supplied.
 */
data class Banner(
    @b("banner_id") val bannerId: Int,
    @b("banner_name") val bannerName: String,
    @b("priority") val priority: Int,
    @b("presentation_limit") val presentationLimit: Int,
    @b("cover_url") val coverUrl: String,
    @b("action_url") val actionUrl: String
)
