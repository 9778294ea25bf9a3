package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * A null terminated value differs from false and needs its own handling.
 */
class NClaimStatus (
    @b("terminated")
    val terminated: Boolean?
) {

}
