package app.search

import app.asset.entry.AssetEntryManager
import app.moment.importer.Moment
import app.moment.repository.MomentRepository
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import java.util.concurrent.TimeUnit
import search.model.SearchDoc
import io.reactivex.Observable

class MomentSearchProvider(
    private val momentRepository: MomentRepository,
    private val assetEntryMgr: AssetEntryManager,
    dictionary: SearchDictionary
) : SuggestionSource {

    /**
     * Must stay equal to the subject type 9 written in mapToDoc.
     */
    override val type: Int
        get() = 9

    override fun createDocs(): Observable<SearchDoc> {
        return momentRepository.allOrderByPriority.throttleLast(
            60L,
            TimeUnit.SECONDS,
            ExecutorHolder.getExecutor()
        ).flatMapIterable { moments: List<Moment> -> moments }.map { moment: Moment -> mapToDoc(moment) }
    }

    /**
     * Each moment becomes one doc keyed by its id string, with its title as the only keyword. A
     * moment titled "Beach" gives keywords ["Beach"] and docType "Beach".
     */
    private fun mapToDoc(moment: Moment): SearchDoc {
        val searchDoc = SearchDoc()
        val searchSubject = searchDoc.id
        searchSubject.type = 9
        searchSubject.idStr = moment.id
        val keywords = ArrayList<String>()
        searchDoc.keywords = keywords
        keywords.add(moment.title)
        val docKeywords = searchDoc.keywords
        if (docKeywords != null && docKeywords.isNotEmpty()) {
            searchDoc.docType = searchDoc.keywords[0]
        }
        return searchDoc
    }

    override fun fillResult(suggestion: Suggestion, result: SearchResult) {
        val subject = suggestion.searchSubject
        val moment = momentRepository[subject.idStr]
        moment?.let {
            (result.faces as MutableList<Moment>).add(moment)
        }
    }

    override fun searchAssets(
        doc: List<SearchDoc>,
        search: SearchTransaction
    ): MutableCollection<AssetEntry> {
        // The HashSet keeps an asset that belongs to several matched moments only once.
        val result = HashSet<AssetEntry>()
        for (matchedDoc in doc) {
            val idStr = matchedDoc.id.idStr
            // A doc whose moment is no longer in the repository adds no assets instead of failing.
            val moment = momentRepository[idStr]
            result.addAll(
                assetEntryMgr.getEntriesByAssetIds(
                    moment?.assets ?: emptyList()
                )
            )
        }

        return result
    }

    companion object {
        private val EMPTY_ALBUM = Album()
    }
}
