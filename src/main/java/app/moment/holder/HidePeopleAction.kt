/*
 * Suspending action that hides the fragment's current person. It looks the person up by personId
 * and reports a missing person with a log line and a toast. Otherwise it hides the person through
 * the people marks, then either shows the failure message or finishes the activity.
 */
package app.moment.holder

import app.util3.Logger2 as Logger
import app.result2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.CommonUtils

internal class HidePeopleAction internal constructor(private val fragment: TagPhotosFragment) {
    internal suspend operator fun invoke() {
        val person = fragment.spaceDetector.getPersons().getPeople(fragment.personId)

        if (person == null) {
            withContext(Dispatchers.Main) {
                Logger.errorMsg("TagPhotosFragment", "hide people == null")
                CommonUtils.showToast(fragment.activity, "人物不存在")
            }
            return
        }
        var res: Result

        res = fragment.spaceDetector.getPeopleMarks().hide(person)

        // The toast and finish() touch the UI, so they run on the main dispatcher.
        withContext(Dispatchers.Main) {
            if (!res.isOk) {
                CommonUtils.showToast(fragment.activity, "隐藏人物失败：" + res.msg)
            } else {
                fragment.activity?.finish()
            }
        }
    }
}
