package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Center is a nullable list of Doubles, and its length is not enforced.
 */
class NCluster(
    @b("center")
    val center: List<Double>?


)
