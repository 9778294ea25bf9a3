package app.people

import app.asset.entry.TagStore
import app.domain.people.People
import app.domain.people.Person
import cn.lorriren.domain.core.entity.Tag
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The persons of one space: one per people tag (a face cluster, tag id = cluster id), counted by the
 * assets that carry it; the clusters under one user mark form one marked person (type 1).
 */
class PeopleStore(private val tagStore: TagStore) {
    /** Persons by id ([Person.id]), as of the last [load]. */
    val peopleMap = ConcurrentHashMap<Long, Person>()
    private val marks = ConcurrentHashMap<Long, People>()
    private val peoplesSubject = BehaviorSubject.create<List<Person>>()

    val peoplesObservable: Observable<List<Person>>
        get() = peoplesSubject.hide()

    /** Rebuilds the persons from the people tags and the marks, then publishes them. */
    @Synchronized
    fun load() {
        val persons = LinkedHashMap<Long, Person>()
        for (tag in tagStore.getTagsByType(Tag.TYPE_PEOPLE)) {
            val count = tagStore.getAssetIdsWithTag(tag.id).size
            val mark = marks[tag.id]
            val merged = mark?.let { persons[it.id] }
            val person = if (mark == null) Person(0, tag.id, count)
                else Person(1, merged?.tagId ?: tag.id, count + (merged?.count ?: 0), mark)
            persons[person.id()] = person
        }
        peopleMap.clear()
        peopleMap.putAll(persons)
        peoplesSubject.onNext(ArrayList(persons.values))
    }

    /** Puts [people] on each of its tags, in place of any mark they had. */
    fun putMark(people: People) {
        marks.values.removeAll { it.id == people.id }
        people.tagIds.forEach { marks[it] = people }
    }

    fun removeMark(people: People) {
        marks.values.removeAll { it.id == people.id }
    }
}
