package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Holds the same pair of nullable space and package ids as the cancel request.
 */
class NCompletePackageRequest(
    @b("space_id")
    val spaceId: Long?,

    @b("package_id")
    val packageId: Long?
) {
    companion object
}
