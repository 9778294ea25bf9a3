/*
 * Turns the people list from PeopleStore into type-1 search docs keyed by numeric person id, with
 * the person's name as keyword and docType. fillResult resolves matched docs back to Person
 * objects through peopleMap. searchAssets collects each matched person's assets through an
 * AssetQuery scoped to spaceContext. createDocs throttles updates, drops docs without a name, and
 * logs stream errors through StringBuilderHelper.reportCause.
 */
package app.search

import android.text.TextUtils
import app.domain.usecase.AssetQueryUseCase
import app.people.PeopleStore
import app.domain.people.Person
import app.space.SpaceContext
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import java.util.concurrent.TimeUnit
import search.model.SearchDoc
import search.model.DocKey
import generated.outline.StringBuilderHelper
import io.reactivex.Observable

class PeopleSearchProvider(
    private val peopleStore: PeopleStore,
    private val spaceContext: SpaceContext,
    private val getAssetEntriesByQuery: AssetQueryUseCase
) : SuggestionSource {

    override val type: Int
        get() = 1

    override fun createDocs(): Observable<SearchDoc> {
        // At most the latest people list per 60 seconds is re-emitted. doOnError only logs, so an
        // error still terminates the stream for subscribers.
        return peopleStore.peoplesObservable.throttleLast(
            60L,
            TimeUnit.SECONDS,
            ExecutorHolder.getExecutor()
        ).flatMapIterable { people: List<Person> ->
            people
        }.map { tag: Person ->
            toSearchDoc(tag)
        }.filter(
            hasDocType
        ).doOnError(::logError)
    }

    override fun fillResult(suggestion: Suggestion, result: SearchResult) {
        val subject: DocKey = suggestion.searchSubject
        // Looks the person up by the doc's numeric id; ids missing from peopleMap add nothing.
        peopleStore.peopleMap[subject.idLong]?.let { person ->
            (result.subjects as MutableList<Person>).add(person)
        }
    }

    override fun searchAssets(
        doc: List<SearchDoc>,
        search: SearchTransaction
    ): MutableCollection<AssetEntry> {
        val assets = HashSet<AssetEntry>()
        // Runs one query per matched doc, filtered by that person's id; the HashSet merges assets
        // that appear for several people.
        doc.forEach { subjectDoc ->
            val query: AssetQuery = AssetQuery.create(spaceContext)
            query.peopleId(subjectDoc.id.idLong)
            assets.addAll(getAssetEntriesByQuery.queryAssets(query))
        }
        return assets
    }

    companion object {

        private fun toSearchDoc(tag: Person): SearchDoc {
            val doc = SearchDoc()
            val subject = doc.id
            subject.type = 1
            subject.idLong = tag.id()
            doc.keywords = ArrayList()
            // A person with a null or empty name gets no keyword, so docType stays null and
            // hasDocType filters the doc out of createDocs.
            if (!TextUtils.isEmpty(tag.people?.name)) {
                doc.keywords.add(tag.people?.name)
            }
            if (doc.keywords != null && doc.keywords.isNotEmpty()) {
                doc.docType = doc.keywords[0]
            }
            return doc
        }

        private val hasDocType = io.reactivex.functions.Predicate<SearchDoc> { searchDoc ->
            searchDoc.docType != null
        }

        private fun logError(e: Throwable) {
            StringBuilderHelper.reportCause(
                e,
                StringBuilder().append("Cause by "),
                ", ",
                30,
                false,
                "getPeoples: ",
                "search",
                "PeopleSearch"
            )
        }
    }
}
