/*
 * Holds a `PeopleManager` as a read-only property, with no behavior of its own.
 */
package app.people.usecase

import app.people.PeopleManager

class PeopleMgrHolder(val peopleMgr : PeopleManager)
