package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The asset id list is nullable, and no size limit is enforced here.
 */
class NGetPelneLiaInfoRequest(
    @b("asset_ids")
    val assetIds: List<Long>?
) {
    companion object
}
