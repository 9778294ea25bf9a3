/*
 * Sends an unhide request for the person's underlying record through the fragment's people
 * manager, and shows the failure message in a toast on the main thread only when it fails.
 */
package app.people.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.util2.CommonUtils

import app.domain.people.MarkOperation
import app.domain.people.Person

suspend fun unHidePeople(people: Person, fragment: HiddenPeopleFragment) {
    val result2 = fragment.spaceDetector.peopleMgr().execute(MarkOperation.UnHideRequest(people.people!!))
    if (!result2.isOk) {
        withContext(Dispatchers.Main) {
            CommonUtils.showToastMessage(fragment.activity, "取消隐藏人物失败：${result2.msg}")
        }
    }
}
