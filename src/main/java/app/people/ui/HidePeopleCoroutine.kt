/*
 * Hides one person through the space detector's people marks. On failure it logs the result and
 * shows a toast with the error message, switching to the main thread for the toast.
 */
package app.people.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.domain.people.Person
import app.util2.ToastUtils
import app.util3.Logger2

suspend fun PeoplesFragment.hidePeople(people: Person) {
    val result = spaceDetector.getPeopleMarks().hide(people)
    if (!result.isOk) {
        Logger2.errorMsg( "PeoplesFragment", "hidePeople:$result")
        withContext(Dispatchers.Main) {
            ToastUtils.show(activity, "隐藏人物失败：" + result.msg)
        }
        return
    }
}
