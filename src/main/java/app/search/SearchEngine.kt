/*
 * Indexes search documents into an SQLite full-text table and answers requests by matching each
 * input word against it. A request goes through createTransaction, tokenize, search and getResult,
 * and all its state is kept in the SearchTransaction. search turns each word's hits into assets,
 * either through the suggestion source whose type matches the hit or directly by asset id, and
 * counts how many words hit each asset. getResult keeps assets hit by every word and lets sources
 * add albums and other extras for the recorded suggestions. On the indexing side, buildDocId must
 * assign a document's title before isNotIndexed or indexDocs read it.
 */
package app.search

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import app.domain.usecase.AssetQueryUseCase
import app.intercept.InterceptEventBus
import app.space.SpaceContext
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetComparator
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import search.index.SearchIndex
import search.model.SearchDoc
import search.model.SearchStore
import java.util.StringTokenizer

/**
 * 用于接收搜索请求输入，并进行搜索的 engine
 *
 */
internal class SearchEngine(
        spaceContext: SpaceContext,
        assetSearch: AssetSearch,
        categorySearch: TagIdSuggester,
        albumSearch: AlbumSearch,
        colorSearch: TagNameSuggester,
        peopleSearch: PeopleSearchProvider,
        locationSearch: LocationSuggester,
        typeSearch: MediaTypeSuggester,
        timeSearch: TimeRangeSuggester,
        mimeSearch: MimeTypeSuggester,
        momentSearch: MomentSearchProvider,
        searchIndexRepository: SearchIndex,
        getAssetEntriesByQuery: AssetQueryUseCase,
        tokenizer: SearchTokenizer
) {
    val assetSearch = assetSearch
    internal val categorySearch = categorySearch
    internal val albumSearch = albumSearch
    internal val colorSearch = colorSearch
    internal val peopleSearch = peopleSearch
    internal val locationSearch = locationSearch
    internal val typeSearch = typeSearch
    internal val timeSearch = timeSearch
    internal val mimeSearch = mimeSearch
    internal val momentSearch = momentSearch
    internal val tokenizer = tokenizer
    val searchIndex = SearchStore()
    val searchIndexRepository = searchIndexRepository
    /**
     * search uses the first source with a matching type, while getResult calls every source with
     * that type.
     */
    val sources: List<SuggestionSource> = listOf(peopleSearch, timeSearch, albumSearch,
            locationSearch, momentSearch, categorySearch, typeSearch, mimeSearch, colorSearch)

    fun search(search: SearchTransaction) {
        for (word in search.words) {
            Logger2.debug("SearchEngine", "search input:$word")
            val searchDocs = ArrayList<SearchDoc>()
            val searcher = searchIndex.holder
            val primeResult = ArrayList<SearchDoc>()
            val ftsTable = searcher.store
            // The trailing asterisk makes this an FTS prefix query, so the word "sun" also matches
            // indexed tokens such as "sunset".
            val args = arrayOf("$word*")
            val builder = SQLiteQueryBuilder()
            builder.tables = "FTS_TABLE"
            var cursor: Cursor? = builder.query(ftsTable.helper.readableDatabase, null,
                    "PRIME_TEXT MATCH ?", args, null, null, null)
            // An empty cursor is closed and nulled here, so the try block below reports both null
            // and empty results as "matches cursor null".
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close()
                cursor = null
            }
            try {
                if (cursor == null) {
                    Logger2.errorMsg("SqliteSearcher", "matches cursor null")
                } else if (!cursor.moveToFirst()) {
                    Logger2.errorMsg("SqliteSearcher", "matches cursor empty")
                } else {
                    // These lookups throw if the table lacks a column; the catch below logs that,
                    // and the word continues with no prime results.
                    val typeIndex = cursor.getColumnIndexOrThrow("DOC_TYPE")
                    val idLongIndex = cursor.getColumnIndexOrThrow("DOC_ID_LONG")
                    val idStrIndex = cursor.getColumnIndexOrThrow("DOC_ID_STR")
                    val titleIndex = cursor.getColumnIndexOrThrow("DOC_TITLE")
                    do {
                        val type = cursor.getInt(typeIndex)
                        val idLong = cursor.getLong(idLongIndex)
                        val idStr = cursor.getString(idStrIndex)
                        val title = cursor.getString(titleIndex)
                        val doc = SearchDoc()
                        doc.id.type = type
                        doc.id.idLong = idLong
                        doc.id.idStr = idStr
                        doc.docType = title
                        primeResult.add(doc)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Logger2.errorMsg("SqliteSearcher", "searchPrimeText e:" + e.toString())
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            Logger2.debug("SearchEngine", "primeResult.size:" + primeResult.size)
            if (primeResult.size > 0) {
                Logger2.info("SearchEngine", "primeResult:" + primeResult.toString())
            }
            searchDocs.addAll(primeResult)
            Logger2.debug("SearchMgr", "hits docs:" + searchDocs.size)

            // Using a HashSet per word means an asset reached through several documents still
            // counts once for this word, so no asset's count can exceed the number of words.
            val assets = HashSet<AssetEntry>()
            for ((type, docs) in searchDocs.groupBy { it.id.type }) {
                val source = sources.firstOrNull { it.type == type }
                if (source == null) {
                    // docs without a suggestion source point at single assets
                    val assetQuery = AssetQuery.create(assetSearch.spaceContext)
                    // Here idStr holds the asset's local id, as set by AssetSearch.createDoc.
                    val assetIds = docs.map { it.id.idStr }
                    assetQuery.assetIds(assetIds)
                    assets.addAll(assetSearch.getAssetEntriesByQuery.queryAssets(assetQuery))
                    continue
                }
                // When the source finds assets, every document in the group is recorded as a
                // suggestion. Its docType becomes the text and its id becomes the subject that
                // fillResult uses later.
                val found = source.searchAssets(docs, search)
                if (found.isNotEmpty()) {
                    assets.addAll(found)
                    for (doc in docs) {
                        val suggestion = Suggestion()
                        suggestion.text = doc.docType
                        suggestion.searchSubject = doc.id
                        search.hits.add(suggestion)
                    }
                    continue
                }
                // Type 5 is AlbumSearch's type, so matching albums are suggested even when they
                // contain no assets.
                if (type == 5) {
                    for (doc in docs) {
                        val suggestion = Suggestion()
                        suggestion.text = doc.docType
                        suggestion.searchSubject = doc.id
                        search.hits.add(suggestion)
                    }
                }
            }
            // Example with two words: an asset hit by both reaches count 2 and maxCount becomes 2,
            // while one hit only by the first word stays at 1.
            for (assetEntry in assets) {
                val count = (search.assetCounts[assetEntry] ?: 0) + 1
                search.assetCounts[assetEntry] = count
                if (count > search.maxCount) {
                    search.maxCount = count
                }
            }
            Logger2.debug("SearchMgr", "word:" + word + ", hits assets:" + assets.size)
            // stop at the first word without any hit
            if (assets.isEmpty()) {
                // Returning leaves maxCount below wordCount, so getResult then returns no assets,
                // although suggestions recorded so far remain.
                return
            }
        }
    }

    fun logNext(list: List<*>) {
        Logger2.debug("SearchMgr", "onNext:" + list.size)
    }

    fun tokenize(search: SearchTransaction) {
        val tokenizer = this.tokenizer
        val text = search.searchReq.text
        tokenizer.prepare()
        val words = ArrayList<String>()
        // With returnDelims false, delimiters are dropped and runs of them yield no empty words.
        // If space is a delimiter, "red car" gives two words and wordCount 2.
        val stringTokenizer = StringTokenizer(text, tokenizer.delimiters.toString(), false)
        while (stringTokenizer.hasMoreElements()) {
            words.add(stringTokenizer.nextToken())
        }
        search.words = words
        search.wordCount = words.size
        Logger2.debug("SearchMgr", "tokenize.words:" + search.words)
    }

    fun isNotIndexed(doc: SearchDoc): Boolean {
        return !searchIndexRepository.contains(doc.title)
    }

    fun getResult(search: SearchTransaction): SearchResult {
        val result = SearchResult()
        val assets = ArrayList<AssetEntry>()
        // only assets hit by every word are returned
        if (search.maxCount >= search.wordCount) {
            for ((assetEntry, count) in search.assetCounts) {
                if (count >= search.maxCount) {
                    assets.add(assetEntry)
                }
            }
        }
        // Newest first, which gives a stable output order.
        assets.sortWith(AssetComparator.compareAssetEntryCreateTime())
        result.assetEntries = assets
        Logger2.debug("SearchMgr", "hitMaxCount" + search.maxCount)
        // Each recorded suggestion is passed to every source of the same type; for example, an
        // album hit goes to AlbumSearch, which adds the album to result.albums.
        for (hit in search.hits) {
            val matched = sources.filter { it.type == hit.searchSubject.type }
            for (source in matched) {
                source.fillResult(hit, result)
            }
        }
        val assetEntries = result.assetEntries
        Logger2.debug("SearchMgr", "getResultAssets:" + assetEntries?.size)
        return result
    }

    fun buildDocId(doc: SearchDoc) {
        // The title combines type, numeric id, string id and the keywords' hash. Type 5, idLong 42
        // and a null idStr give "5_42_null_" followed by the hash, so changed keywords produce a
        // new title.
        doc.title = "${doc.id.type}_${doc.id.idLong}_${doc.id.idStr}_${doc.keywords.hashCode()}"
    }

    fun hasDocs(searchDocs: List<SearchDoc>): Boolean {
        return !searchDocs.isEmpty()
    }

    fun onError(e: Throwable) {
        Logger2.errorMsg("SearchMgr", "onError:" + e)
        e.printStackTrace()
        val cause = StringBuilder().append("Cause by ")
        // joinToString with limit 30 keeps the first 30 frames and appends the default truncation
        // marker.
        cause.append(e.stackTrace.joinToString(", ", limit = 30))
        InterceptEventBus.post("search", "SearchMgr", "startAutoIndex: " + cause.toString())
    }

    fun createTransaction(searchReq: SearchRequest): SearchTransaction {
        return SearchTransaction(searchReq)
    }

    fun indexDocs(searchDocs: List<SearchDoc>) {
        Logger2.debug("SearchEngine", "index docs.size:" + searchDocs.size)
        val searcher = searchIndex.holder
        for (doc in searchDocs) {
            // Each keyword is followed by a space and the result goes into the PRIME_TEXT column.
            // The other columns carry what search reads back to rebuild the document.
            val buffer = StringBuffer()
            doc.keywords?.let {
                for (keyword in it) {
                    buffer.append(keyword)
                    buffer.append(" ")
                }
            }
            val ftsTable = searcher.store
            val primeText = buffer.toString()
            val title = doc.docType
            val id = doc.id
            val values = ContentValues()
            values.put("PRIME_TEXT", primeText)
            values.put("DOC_TYPE", id.type)
            values.put("DOC_ID_LONG", id.idLong)
            values.put("DOC_ID_STR", id.idStr)
            values.put("DOC_TITLE", title)
            ftsTable.helper.writableDatabase.insert("FTS_TABLE", null, values)
        }
        // Each document's title is recorded in searchIndexRepository, which isNotIndexed consults
        // to skip documents already written.
        val records = ArrayList<SearchIndexItem>()
        for (doc in searchDocs) {
            val record = SearchIndexItem()
            record.id = doc.title
            records.add(record)
        }
        searchIndexRepository.insertAll(records)
    }

    fun hasPrimeText(doc: SearchDoc): Boolean {
        val keywords = doc.keywords
        return if (keywords != null && keywords.size != 0) {
            true
        } else {
            Logger2.debug("SearchMgr", "primeText empty, ignore:" + doc.id)
            false
        }
    }
}
