package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The assets list is declared non-null, so callers need no null check on it.
 */
class NAddFilterListResponseData(
    @b("assets")
    val assets: List<NAsset>
)
