package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Wraps exactly one resource, which is declared non-null.
 */
class NAssetFile(
    @b("resource")
    val resource: NAssetResource
)
