/*
 * Supplies search keywords for field type 11 by running the keyword extractor over an asset's
 * memo; an asset without a memo yields an empty list, and extra info always yields an empty list.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import text.keyword.KeywordExtractor

internal class MemoKeywordExtractor : SearchField {
  override fun extractFromAsset(assetEntry: AssetEntry): List<String> {
    val memo = assetEntry.asset.memo ?: return emptyList<String>()
    return KeywordExtractor.instance.extract(memo)
  }

  override fun extractFromExtra(assetExtraInfo: AssetExtraInfo): List<String> {
    return emptyList()
  }

  override fun getType(): Int = 11

}
