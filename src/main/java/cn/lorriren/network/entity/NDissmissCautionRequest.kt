package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * cautionId is non-null here, unlike the nullable NCaution.id it mirrors.
 */
class NDissmissCautionRequest(
    @b("caution_id")
    val cautionId: Long
) {
    companion object
}
