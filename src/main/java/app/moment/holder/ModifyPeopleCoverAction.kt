/*
 * Suspending action that sets a person's cover to the given string. A missing person is logged and
 * shown as a toast. Otherwise the result is always shown as a toast, and on success the view model
 * receives the person id, the fragment refreshes and the view model re-subscribes.
 */
package app.moment.holder

import app.util3.Logger2 as Logger
import app.result2.Result
import app.domain.people.MarkOperation
import app.domain.people.People
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.CommonUtils

internal class ModifyPeopleCoverAction internal constructor(private val fragment: TagPhotosFragment,
                                                          private val cover: String) {
    internal suspend operator fun invoke() {
        val p = fragment.spaceDetector.getPersons().getPeople(fragment.personId)

        if (p == null) {
            withContext(Dispatchers.Main) {
                Logger.errorMsg("TagPhotosFragment", "modifyPeopleCover == null")
                CommonUtils.showToast(fragment.activity, "人物不存在")
            }
            return
        }
        var res: Result
        // With no People record yet, a new record is created with this cover, and its id replaces
        // fragment.personId on success. Otherwise the existing record is copied with the new cover
        // and updated.
        if (p.people == null) {
            val people = People.create(p, null, null, cover)
            res = fragment.spaceDetector.markPeople().peopleMgr.execute(MarkOperation.Create(people))
            if (res.isOk) {
                fragment.personId = people.id
            }
        } else {
            val people = p.people?.copy(cover = cover)
            res = fragment.spaceDetector.unmarkPeople().peopleMgr.execute(MarkOperation.Update(people!!))
        }

        withContext(Dispatchers.Main) {
            if (res.isOk) {
                fragment.viewModel.setPersonId(fragment.personId)
                fragment.refreshAll()

                fragment.viewModel.reSubscribe()
            }
            CommonUtils.showToast(fragment.context, res.toString())
        }
    }
}
