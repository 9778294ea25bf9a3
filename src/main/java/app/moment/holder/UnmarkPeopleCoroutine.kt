/*
 * Unmarks the fragment's current person. It looks the person up by personId, checks that the
 * person is marked, and runs an Unmark operation through the people manager. On the main
 * dispatcher it then shows a failure toast with the result message or finishes the activity.
 */
package app.moment.holder

import app.domain.people.MarkOperation
import app.util2.CommonUtils
import app.util3.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unmarkPeople(fragment: TagPhotosFragment) {
    val people = fragment.spaceDetector.getPersons().getPeople(fragment.personId)
    if (people == null) {
        // The toast is shown on Main, whichever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            Logger2.errorMsg("TagPhotosFragment", "hide people == null")
            CommonUtils.showToast(fragment.activity, "人物不存在")
        }
        return
    }
    // A person who is not marked is only logged, with no toast.
    if (!people.isMarked()) {
        Logger2.errorMsg("TagPhotosFragment", "unmarkPeople but !people.isMarked()")
        return
    }
    // Returns silently when the person has no inner people value.
    val target = people.people ?: return
    val result = fragment.spaceDetector.unmarkPeople().peopleMgr.execute(MarkOperation.Unmark(target))
    withContext(Dispatchers.Main) {
        if (!result.isOk) {
            CommonUtils.showToast(fragment.activity, "隐藏人物失败：" + result.msg)
        } else {
            fragment.activity?.finish()
        }
    }
}
