package app.people.usecase

import app.people.core.PeopleManager

/**
 * Holds one PeopleManager, exposed read-only as peopleMgr.
 */
class PeopleMgrWrapper(val peopleMgr : PeopleManager)
