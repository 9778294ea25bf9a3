package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * presigns is declared non-null, unlike userId, so it needs no null check.
 */
class NBatchPresignAssetTokenData(
    @b("user_id")
    val userId: Long?,
    @b("presigns")
    val presigns: List<NPresignAssetTokenData>
)
