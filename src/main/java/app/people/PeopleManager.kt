package app.people

import app.domain.people.MarkOperation
import app.result2.Result

/**
 * Marks, hides and unmarks the persons of one space in its [PeopleStore], which it reloads after
 * each change.
 */
class PeopleManager(private val peopleStore: PeopleStore) {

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
        }
        load()
        return Result(true)
    }
}
