package app.core.home.space.ui

import app.base.share.model.Subject
import app.domain.people.Person
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity
import io.reactivex.Completable

/**
 * A person's switch on the smart-add page: on, the person's new photos go to the page's space
 * (an auto-share subject of the own library); off, they no longer do.
 */
class AddPeopleItemListener(private val activity: IntelligentAddPeopleActivity) : (Person, Boolean) -> Unit {
    override fun invoke(person: Person, checked: Boolean) {
        val subject = Subject(activity.spaceContext.spaceId, IntelligentAddPeopleVM.PEOPLE, person.id(), "")
        val registry = ServiceLocator.mySpace().autoShareConfigRepo()
        Completable.fromAction {
            if (checked) registry.addSubject(subject) else registry.removeSubject(subject)
        }.subscribeOn(ExecutorHolder.getExecutor()).subscribe({}, {})
    }
}
