package app.domain.people

/**
 * A change to the people marks of a space, carried out by the people manager.
 */
sealed class MarkOperation(val people: People) {
    class Create(people: People) : MarkOperation(people)
    class Update(people: People) : MarkOperation(people) {
        /** The mark renamed to [name] and given the [relation] the user picked. */
        constructor(people: People, name: String, relation: PersonRole) : this(people.copy(name = name).also { it.role = relation })
    }
    class Add(people: People, val person: Person) : MarkOperation(people)
    class Unmark(people: People) : MarkOperation(people)
    class UnHideRequest(people: People) : MarkOperation(people)
    /** Hides a shown mark, or shows a hidden one. */
    class Hide(people: People) : MarkOperation(people)
    /** Leaves the mark over its first cluster only, dropping the clusters merged into it. */
    class RemoveCluster(people: People) : MarkOperation(people)

    companion object {
        const val STATE_HIDDEN = 2
    }
}
