/*
 * Holds a `PeopleMarkRepository` as a read-only property, with no behavior of its own.
 */
package app.people.usecase

import app.people.repository.PeopleMarkRepository

class PeopleMarkHolder(val peopleMarkRepository: PeopleMarkRepository)
