package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Both fields are nullable; one may arrive without the other.
 */
class NQuotaWarning(
    @b("warning_text")
    val warningText: String?,
    @b("action_url")
    val actionUrl: String?
)
