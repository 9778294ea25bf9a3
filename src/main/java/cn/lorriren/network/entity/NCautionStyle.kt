package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Colours are kept as strings; parsing them is left to callers.
 */
class NCautionStyle(
    @b("border_color")
    val borderColor: String?,
    @b("background_color")
    val backgroundColor: String?
)
