/*
 * Sets the space's managers to the given members by running UpdateManagersContinuation on the IO
 * dispatcher, then passes the outcome to callback on the main dispatcher. Any exception reports
 * false.
 */
package app.space.ui

import app.share.usecase.UpdateManagersContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateManagersCoroutine(private val members: List<SpaceMemberItem>,
                                       private val viewModel: SpaceMemberViewModel,
                                       private val callback: (Boolean) -> Unit) {

    suspend fun run() {
        // Members whose spaceMember is null are skipped. For example, three members with one null
        // spaceMember send two ids.
        val memberIds: MutableList<Long> = members.map {
            it.spaceMember?.userId
        }.filterNotNull().toMutableList()

        var result = true
        try {
            viewModel.editSpace.also { editSpace ->
                val spaceId = viewModel.spaceContext.spaceId
                withContext(Dispatchers.IO) {
                    UpdateManagersContinuation(editSpace, spaceId, memberIds)()
                }
            }
        } catch (e: Exception) {
            result = false
        }

        withContext(Dispatchers.Main) {
            callback.invoke(result)
        }
    }
}
