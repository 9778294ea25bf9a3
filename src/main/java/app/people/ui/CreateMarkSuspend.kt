/*
 * Executes a people-mark creation request through the activity's space component, then switches to
 * the main thread to finish. There it re-enables the ok button, and on success reports the confirm
 * event, returns the person's id to the caller and closes the activity. On failure it shows a
 * toast with the result message. CreateMarkSuspend wraps this function as a suspend lambda over a
 * CoroutineScope and ignores its completion argument.
 */
package app.people.ui

import android.app.Activity
import android.content.Intent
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
import app.domain.people.People

private suspend fun createMark(activity: PeopleMarkActivity, createReq: MarkOperation.Create, people:People) {
    val result = activity.getSpaceComponent2().peopleMgr().execute(createReq)
    Logger2.debug("PeopleMarkActivity", "peopleMgr().handleReq.result$result")

    // View updates must run on Dispatchers.Main. The ok button is re-enabled on both outcomes, so
    // the user can retry after a failure.
    withContext(Dispatchers.Main) {
        activity.findViewById<TextView>(ViewIds.ok).isEnabled = true
        if (result.isOk) {
            activity.homePageMonitor.reportSilently(
                "markPeople",
                "confirm",
                activity.relation
            )
            val intent = Intent()
            // The id goes back under the "peopleId" extra with RESULT_OK before finish() closes
            // the screen.
            intent.putExtra("peopleId", people.id)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            CommonUtils.showToastMessage(activity, "创建人物失败：${result.msg}")
        }
    }
}

/** The creation as the coroutine block that PeopleMarkActivity launches (no continuation is handed in). */
class CreateMarkSuspend(
    private val activity: PeopleMarkActivity,
    private val createReq: MarkOperation.Create,
    private val people: People,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = createMark(activity, createReq, people)
}
