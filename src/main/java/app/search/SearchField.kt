/*
 * Contract for a keyword extractor: its document type, plus keywords taken from an asset or its
 * extra info.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo

interface SearchField {
    fun getType(): Int
    fun extractFromAsset(asset: AssetEntry): List<String>
    fun extractFromExtra(assetExtraInfo: AssetExtraInfo): List<String>
}
