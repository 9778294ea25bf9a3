package app.people.usecase

import app.domain.people.MarkOperation
import app.domain.people.People
import app.people.PeopleManager
import app.domain.people.Person
import app.util3.Logger2 as AppLog
import app.result2.Result

class HidePeople(val peopleMgr: PeopleManager) {

    fun hide(people: Person): Result {
        var hideResult: Result
        val exitMark = people.people
        // A person with no mark gets a new one built with state 2. An existing mark goes through
        // Update with state 2 and its role kept.
        if (exitMark == null) {
            val newMark = People.create(people, null, null, null, 2)
            val createOp = MarkOperation.Create(newMark)
            hideResult = peopleMgr.execute(createOp)
            AppLog.debug(TAG, "create mark:$newMark, result:$hideResult")
        } else {
            val updateOp = MarkOperation.Update(exitMark.copy(markState = 2).also { it.role = exitMark.role })
            hideResult = peopleMgr.execute(updateOp)
        }
        return hideResult
    }

    companion object {
        private const val TAG = "HidePeople"
    }
}
