/*
 * Supplies type-12 search keywords from an asset's resource path. A path is given only when
 * hasLocal() is true and resourcePath is non-null; extra info yields nothing.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import multidex.ListUtils

class PathKeywordExtractor : SearchField {
    override fun extractFromAsset(assetEntry: AssetEntry): List<String> {
        return if (assetEntry.hasLocal()) assetEntry.resourcePath?.let { ListUtils.singletonList(it) } ?: emptyList() else emptyList()
    }

    override fun extractFromExtra(assetExtraInfo: AssetExtraInfo): List<String> {
        return emptyList()
    }

    override fun getType() = 12
}
