package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The encoded order string is nullable, so check it before passing it on.
 */
class NAliPayOrderDetails(
    @b("encoded_order")
    val encodedOrder: String?
)
