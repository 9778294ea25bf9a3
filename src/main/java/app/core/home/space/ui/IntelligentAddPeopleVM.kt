package app.core.home.space.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.share.model.Subject
import app.domain.people.Person
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import io.reactivex.Observable

/**
 * The people of the user's own library that can be added to this space automatically: [people]
 * lists them, [subjects] holds the auto-share subjects (type 1, one a person) that already send a
 * person's new photos here.
 */
class IntelligentAddPeopleVM(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val people = MutableLiveData<List<Person>>()

    val subjects = MutableLiveData<List<Subject>>()

    val subjectsObserver = Observer<List<Subject>> {
        Logger2.debug("IntelligentAddPeopleVM", "subjects of space ${spaceContext.spaceId}: ${it.size}")
    }

    /** The people of the own library with this space's subjects, again whenever the people change; read on a worker. */
    val loadRequest: Observable<Pair<List<Person>, List<Subject>>>
        get() = ServiceLocator.mySpace().getPersons().getAllPeople2().observeOn(ExecutorHolder.getExecutor()).map { list ->
            list to ServiceLocator.mySpace().autoShareConfigRepo().allSubjects
                .filter { it.type == PEOPLE && it.toSpaceId == spaceContext.spaceId }
        }

    /** Shows the loaded people and the subjects read with them. */
    fun loadSubjects(request: Pair<List<Person>, List<Subject>>) {
        people.value = request.first
        subjects.value = request.second
    }

    override fun onCleared() {
        subjects.removeObserver(subjectsObserver)
        super.onCleared()
    }

    companion object {
        /** The auto-share subject kind of a person, as AutoShareMgr reads it. */
        const val PEOPLE = 1
    }
}
