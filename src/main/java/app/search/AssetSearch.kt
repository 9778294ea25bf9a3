/*
 * Builds searchable documents for individual assets by running three keyword extractors over each
 * asset and over its stored extra info. Every non-empty keyword list becomes one document keyed by
 * the asset's local id, and the engine later resolves such documents back to assets by that id.
 */
package app.search

import app.asset.entry.AssetEntryManager
import app.asset.extra.AssetExtraRepository
import app.domain.usecase.AssetQueryUseCase
import app.space.SpaceContext
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQueryResult
import search.model.SearchDoc

class AssetSearch(
        val spaceContext: SpaceContext,
        private val assetExtraRepository: AssetExtraRepository,
        assetEntryMgr: AssetEntryManager,
        val getAssetEntriesByQuery: AssetQueryUseCase
) {

    private val sources: MutableList<SearchField> = mutableListOf(
            MemoKeywordExtractor(),
            OcrKeywordExtractor(),
            PathKeywordExtractor()
    )

    fun toAssetList(result: AssetQueryResult): List<AssetEntry> {
        return result.get()
    }

    fun logDocs(docs: List<SearchDoc>): Iterable<SearchDoc> {
        Logger2.debug("AssetSearch", "docs:" + docs.size)
        return docs
    }

    fun toDocs(assets: List<AssetEntry>): List<SearchDoc> {
        val docs = ArrayList<SearchDoc>()
        for (entry in assets) {
            // Extra info is looked up once per asset. When it is absent, only asset-derived
            // keywords are used, so an asset yields between zero and six documents.
            val extraInfo = assetExtraRepository.get(entry.asset.localId)
            for (source in sources) {
                val fromAsset = source.extractFromAsset(entry)
                if (fromAsset.isNotEmpty()) {
                    docs.add(createDoc(source, entry, fromAsset))
                }
                if (extraInfo == null) {
                    continue
                }
                val fromExtra = source.extractFromExtra(extraInfo)
                if (fromExtra.isNotEmpty()) {
                    docs.add(createDoc(source, entry, fromExtra))
                }
            }
        }
        // Only logs document counts per type; the returned list is unchanged.
        docs.groupBy { it.id.type }.forEach { (type, group) ->
            Logger2.debug("AssetSearch", "groupBy:" + type + " count:" + group.size)
        }
        return docs
    }

    fun createDoc(source: SearchField, entry: AssetEntry, keywords: List<String>): SearchDoc {
        return SearchDoc().apply {
            id.type = source.getType()
            id.idStr = entry.asset.localId
            this.keywords = keywords
            docType = keywords[0]
        }
    }
}
