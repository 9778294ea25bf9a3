package app.people

import app.domain.people.MarkOperation
import app.domain.people.People
import app.domain.people.Person
import app.people.repository.PeopleMarkRepository
import app.result2.Result

/**
 * Marks, hides and unmarks the persons of one space in its [PeopleStore], which it reloads after
 * each change.
 */
class PeopleManager(private val peopleStore: PeopleStore) {
    val peopleRepository: PeopleMarkRepository
        get() = peopleStore.peopleMarkRepository

    fun load() {
        peopleStore.load()
    }

    fun execute(operation: MarkOperation): Result {
        val people = operation.people
        when (operation) {
            is MarkOperation.Create, is MarkOperation.Update -> peopleStore.putMark(people)
            is MarkOperation.Add -> peopleStore.putMark(people.copy(tagIds = people.tagIds + operation.person.tagIds()))
            is MarkOperation.Unmark -> peopleStore.removeMark(people)
            is MarkOperation.UnHideRequest -> peopleStore.putMark(people.copy(markState = 0))
            is MarkOperation.Hide -> peopleStore.putMark(people.copy(markState = if (people.markState == MarkOperation.STATE_HIDDEN) 0 else MarkOperation.STATE_HIDDEN))
            is MarkOperation.RemoveCluster -> peopleStore.putMark(people.copy(tagIds = people.tagIds.take(1)))
        }
        load()
        return Result(true)
    }

    /** Shows [people] as one marked person in place of the persons of the clusters it joins. */
    fun addPerson(people: People) {
        val count = people.tagIds.sumOf { peopleStore.peopleMap.remove(it)?.count ?: 0 }
        peopleStore.peopleMap[people.id] = Person(1, people.tagIds.firstOrNull() ?: people.id, count, people)
    }

    fun notifyPeopleChanged() {
        peopleStore.publish()
    }
}
