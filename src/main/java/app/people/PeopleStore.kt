package app.people

import app.asset.entry.TagStore
import app.domain.people.People
import app.domain.people.Person
import app.people.repository.PeopleMarkRepository
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The persons of one space: one per people tag (a face cluster, tag id = cluster id), counted by the
 * assets that carry it; the clusters under one user mark form one marked person (type 1). The marks
 * are kept in the space's [PeopleMarkRepository].
 */
class PeopleStore(private val tagStore: TagStore, val peopleMarkRepository: PeopleMarkRepository) {
    /** Persons by id ([Person.id]), as of the last [load]. */
    val peopleMap = ConcurrentHashMap<Long, Person>()
    private val peoplesSubject = BehaviorSubject.create<List<Person>>()

    val peoplesObservable: Observable<List<Person>>
        get() = peoplesSubject.hide()

    /** Rebuilds the persons from the people tags and the marks, then publishes them. */
    @Synchronized
    fun load() {
        val persons = LinkedHashMap<Long, Person>()
        val marks = HashMap<Long, People>()
        peopleMarkRepository.getAll().forEach { people -> people.tagIds.forEach { marks[it] = people } }
        for (tag in tagStore.getTagsByType(Tag.TYPE_PEOPLE)) {
            val assetIds = tagStore.getAssetIdsWithTag(tag.id)
            val count = assetIds.size
            val cover = assetIds.firstOrNull()?.let { tagStore.assetStore.getAsset(it)?.firstEntry }
            val mark = marks[tag.id]
            val merged = mark?.let { persons[it.id] }
            val person = if (mark == null) Person(0, tag.id, count, cover = cover)
                else Person(1, merged?.tagId ?: tag.id, count + (merged?.count ?: 0), mark, cover = merged?.coverAsset() ?: cover)
            persons[person.id()] = person
        }
        peopleMap.clear()
        peopleMap.putAll(persons)
        publish()
    }

    /** Publishes the persons of [peopleMap] as they stand. */
    fun publish() {
        peoplesSubject.onNext(ArrayList(peopleMap.values))
    }

    /** Puts [people] in place of the mark with its id. */
    fun putMark(people: People) {
        peopleMarkRepository.upsert(listOf(people))
    }

    fun removeMark(people: People) {
        peopleMarkRepository.delete(people.id)
    }
}
