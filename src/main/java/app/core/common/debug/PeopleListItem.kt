package app.core.common.debug

import app.domain.people.People

/** One row of the marked people list: the header (no mark) or one people mark. */
class PeopleListItem(val isHeader: Boolean, val people: People?)
