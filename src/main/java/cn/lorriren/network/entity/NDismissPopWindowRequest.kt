package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The window id and the dimension are both required non-null Longs.
 */
class NDismissPopWindowRequest(
    @b("pop_window_id")
    val popWindowId: Long,
    @b("dimension")
    val dimension: Long
) {
    companion object
}
