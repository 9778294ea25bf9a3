/*
 * Merges a list of source persons into one target person through the people manager of the binder
 * returned by spaceDetector.renamePeople(), then reports the outcome. The merge operations run in
 * whatever coroutine context calls this function. Only the dialog dismissal and the toast are
 * switched to Dispatchers.Main.
 */
package app.people.ui

import app.domain.people.MarkOperation
import app.domain.people.People
import app.domain.people.Person
import app.result2.Result
import app.util2.CommonUtils
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PeoplesFragment.mergePeopleTask(peopleFrom: List<Person>, peopleTo: Ref.ObjectRef<Person>, dialog: StandardDialog) {
    val binder = spaceDetector.renamePeople()
    // Creates the target's people entry when missing, then moves every source person into it;
    // the first failing operation ends the merge.
    val result = run {
        val mgr = binder.peopleMgr
        val target = peopleTo.element
        // The newly created People is used directly as the Add target; target.people itself is not
        // reassigned here.
        val targetPeople = target.people ?: People.create(target, null, null, null).let { p ->
            val result = mgr.execute(MarkOperation.Create(p))
            if (!result.isOk) {
                return@run result
            }
            p
        }
        for (person in peopleFrom) {
            val result1 = mgr.execute(MarkOperation.Add(targetPeople, person))
            if (!result1.isOk) {
                return@run result1
            }
            // Sources without their own people entry only get the Add; the others also have their
            // entry updated.
            person.people?.let {
                val result2 = mgr.execute(MarkOperation.Update(it))
                if (!result2.isOk) {
                    return@run result2
                }
            }
        }
        // Also reached for an empty source list, which then counts as a successful merge.
        Result(true)
    }
    withContext(Dispatchers.Main) {
        dialog.dismiss()
        if (!result.isOk) {
            CommonUtils.showToastMessage(activity, "合并人物失败：${result.msg}")
        } else {
            CommonUtils.showToastMessage(activity, "合并人物成功")
        }
    }
}
