/*
 * Builds the people list that callers observe. `getAllPeople2` loads people through `peopleMgr`.
 * It then re-emits a copy of the stored list whenever that list or the tag-to-asset map changes.
 * `getPeoples` keeps the last emission per second, filters by mark state, count threshold and
 * marked flag, and sorts, all on the shared executor. `PeoplesCombiner` passes a fresh copy
 * downstream, so the in-place sort never reorders the store's own list. `getPeople` is a direct
 * map lookup outside the stream.
 */
package app.people.usecase

import app.asset.entry.TagStore
import app.people.PeopleManager
import app.domain.people.PeopleQuery
import app.people.PeopleStore
import app.domain.people.Person
import app.util3.Logger2 as AppLog
import app.util.executor.ExecutorHolder
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * get people
 */
class GetPeoples (
    val peopleStore: PeopleStore,
    val tagStore: TagStore,
    val peopleMgr: PeopleManager
) {
    companion object {
        private const val TAG = "GetPeoples"
    }

    fun getAllPeople2() : Observable<List<Person>> {
        // `load` runs when this method is called, not when the returned stream is subscribed.
        peopleMgr.load()

        // Emits again whenever either source emits, but only after both have emitted once. The tag
        // change signal is not used by PeoplesCombiner.
        return Observable.combineLatest<List<Person>, Int, List<Person>>(
            peopleStore.peoplesObservable,
            tagStore.observeTagAssetMap(),
            PeoplesCombiner()
        )
    }

    fun getPeoples(query: PeopleQuery): Observable<List<Person>> {
        return getAllPeople2()
            .throttleLast(1000, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
            .map(filterByMarkState(query))
            .map(filterByThreshold(query))
            .map(filterByFlag(query))
            .map(SortPeoplesStep())
            .doOnError { logError(it) }
            .subscribeOn(ExecutorHolder.getExecutor())
    }

    /**
     * With a `markState` in the query, keeps people whose state equals it; people not of type 1
     * count as state 0, so a `markState` of 0 keeps all of them. Without one, keeps those
     * `isRecognized` accepts. A type-1 person with a null `people` throws.
     */
    private fun filterByMarkState(query: PeopleQuery) : Function<List<Person>, List<Person>> {
        return Function { peoples ->
            val filterPeoples = ArrayList<Person>()
            val filterState = query.markState
            if (filterState != null) {
                peoples.forEach { person ->
                    // only people of type 1 carry a mark state
                    val recognized = if (person.type == 1) {
                        person.people!!.markState
                    }
                    else {
                        0
                    }
                    if (recognized == filterState) {
                        filterPeoples.add(person)
                    }
                }
            }
            else {
                peoples.forEach { person ->
                    if (person.isRecognized()) {
                        filterPeoples.add(person)
                    }
                }
            }
            filterPeoples
        }
    }

    /**
     * Keeps a person with a mark record and a positive count, or anyone whose count reaches the
     * threshold. With threshold 5, an unmarked person with count 3 is dropped, a marked one with
     * count 1 is kept, and count 5 is kept. `blockingGet` runs synchronously inside the outer map.
     */
    private fun filterByThreshold(query: PeopleQuery) : Function<List<Person>, List<Person>> {
        return Function { peoples ->
            val threshold: Int = query.threshold
            Observable.fromIterable(peoples)
                .filter {
                    (it.people != null && it.count > 0) || it.count >= threshold
                }
                .doOnNext { logFilterPeople(it) }
                .toList()
                .blockingGet()
        }
    }

    /**
     * A null flag returns the same list unchanged; otherwise keeps people whose `isMarked` equals
     * the flag.
     */
    private fun filterByFlag(query: PeopleQuery) : Function<List<Person>, List<Person>>{
        return Function<List<Person>, List<Person>> { peoples ->
            val flag = query.flag
            when {
                flag != null -> {
                    val pList = ArrayList<Person>()
                    peoples.forEach { p ->
                        if (p.isMarked() == flag) {
                            pList.add(p)
                        }
                    }
                    pList
                }
                else -> {
                    peoples
                }
            }
        }
    }

    /**
     * Marked people come first, then higher count first within each group. For example, a marked
     * person with count 2 precedes an unmarked one with count 9, and unmarked 9 precedes unmarked
     * 4. The list is sorted in place and returned, so it must be mutable.
     */
    class SortPeoplesStep : Function<List<Person>, List<Person>> {
        override fun apply(people: List<Person>): List<Person> {
            Collections.sort(people) { p1, p2 ->
                if (p1.isMarked() && !p2.isMarked()) {
                    -1
                } else if (!p1.isMarked() && p2.isMarked()) {
                    1
                } else {
                    p2.count - p1.count
                }
            }
            return people
        }
    }

    /**
     * Marked people pass if any of their tag ids is in `tags`, and a null `tagIds` fails them;
     * unmarked people pass if their own id is in `tags`.
     */
    private fun filterByTags(tags: List<Long>): Function<List<Person>, List<Person>> {
        return Function { list ->
            list.let {
                val result = ArrayList<Person>()
                list.forEach { data ->
                    var pass: Boolean = false
                    if (data.isMarked()) {
                        val tids = data.people?.tagIds
                        if (null != tids) {
                            loop@ for (tid in tids) {
                                pass = pass || tags.contains(tid)
                                if (pass) {
                                    break@loop
                                }
                            }
                        }
                    } else {
                        val id = data.id()
                        pass = tags.contains(id)
                    }
                    if (pass) result.add(data)
                }
                result
            }
        }
    }

    /**
     * Returns null when the id is not in the store's map.
     */
    fun getPeople(id: Long): Person? {
        val exist = peopleStore.peopleMap[id]
        return exist
    }

    class PeoplesCombiner : BiFunction<List<Person>, Int, List<Person>> {
        override fun apply(top: List<Person>, medium: Int): List<Person> {
            // Returns a fresh copy of the people list. The tag change signal is ignored.
            val peoples = ArrayList<Person>()
            peoples.addAll(top)
            return peoples
        }

    }

    private fun logError(it: Throwable) {
        AppLog.errorMsg(TAG, "get.onErr:$it")
    }

    private fun logFilterPeople(it: Person) {
        AppLog.debug(TAG, "filter people:${it.count}")
    }

    /**
     * Logs the list size with the given number and returns the list unchanged.
     */
    private fun logPeoples(peoples: List<Person>, intVal: Int): List<Person> {
        AppLog.debug(TAG, "peoples:${peoples.size}, intVal:$intVal")
        return peoples
    }
}
