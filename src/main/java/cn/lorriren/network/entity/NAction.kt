package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * All three fields are nullable, so callers must handle each one being absent.
 */
class NAction(
    @b("action_type") val actionType: Long?,
    @b("action_url") val actionUrl: String?,
    @b("action_content") val actionContent: String?
)
