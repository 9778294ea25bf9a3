/*
 * Supplies type-10 search keywords from the OCR text in an asset's extra info. It returns a
 * one-element list with that text, or an empty list when the text is null or empty; the asset
 * entry itself yields nothing.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import multidex.ListUtils

class OcrKeywordExtractor : SearchField {
    override fun getType(): Int {
        return 10
    }

    override fun extractFromExtra(assetExtraInfo: AssetExtraInfo): List<String> {
        return if (assetExtraInfo.cvInfo.ocr.isNullOrEmpty()) emptyList() else ListUtils.singletonList(assetExtraInfo.cvInfo.ocr)
    }

    override fun extractFromAsset(assetEntry: AssetEntry): List<String> {
        return emptyList()
    }
}
