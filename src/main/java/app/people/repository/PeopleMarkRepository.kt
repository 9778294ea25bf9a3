package app.people.repository

import app.domain.people.People

/**
 * The persons that the user marked in one space.
 */
interface PeopleMarkRepository {
    fun getAll(): List<People>

    /** Puts each mark in place of the one with its id. */
    fun upsert(peoples: List<People>)

    fun delete(id: Long)
}
