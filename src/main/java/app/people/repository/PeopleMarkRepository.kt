package app.people.repository

/**
 * The persons that the user marked in one space.
 */
interface PeopleMarkRepository
