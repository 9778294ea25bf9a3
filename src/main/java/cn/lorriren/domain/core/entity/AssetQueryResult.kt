/*
 * AssetsGetter that hands off to the held AssetQueryManager, running queryAll on its query each
 * time get is called.
 */
package cn.lorriren.domain.core.entity

import app.asset.entry.AssetQueryManager

class AssetQueryResult constructor(
    val assetQueryMgr: AssetQueryManager,
    val assetQuery: AssetQuery
) : AssetsGetter {

    override fun get(): List<AssetEntry> {
        return assetQueryMgr.queryAll(assetQuery)
    }
}
