/*
 * Executes a people-mark update through the activity's people manager, then on the main thread
 * re-enables the ok button. On success it reports the confirm event and closes the activity; on
 * failure it shows a toast with the result message. UpdateMarkSuspend wraps this as a suspend
 * lambda over a CoroutineScope and ignores its completion argument.
 */
package app.people.ui

import android.widget.TextView

import cn.lorriren.presentation.ui.people.PeopleMarkActivity

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.res2.ViewIds
import app.util2.CommonUtils
import app.util3.Logger2

import app.domain.people.MarkOperation
import app.domain.people.Person

private suspend fun updateMark(activity: PeopleMarkActivity,updateReq: MarkOperation.Update, people:Person) {
    val result1 = activity.getSpaceComponent2().peopleMgr().execute(updateReq)
    Logger2.debug("PeopleMarkActivity", "peopleMgr().handleReq.result1"+result1.toString()+", people:" + people.people!!)
    withContext(Dispatchers.Main) {
        activity.findViewById<TextView>(ViewIds.ok).isEnabled = true
        if (result1.isOk) {
            activity.homePageMonitor.reportSilently(
                "markPeople",
                "confirm",
                activity.relation
            )
            // Unlike creation, no result intent is set, so the caller receives the default
            // canceled result.
            activity.finish()
        } else {
            CommonUtils.showToastMessage(activity, "更新人物失败：${result1.msg}")
        }
    }
}

/** The update as the coroutine block that PeopleMarkActivity launches (no continuation is handed in). */
class UpdateMarkSuspend(
    private val activity: PeopleMarkActivity,
    private val updateReq: MarkOperation.Update,
    private val people: Person,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateMark(activity, updateReq, people)
}
