/*
 * Transfers ownership of the current space to the given member by running TransferOwner on the IO
 * dispatcher, then passes the outcome to callback on the main dispatcher. Any exception, including
 * one from a null spaceMember, reports false.
 */
package app.space.ui

import app.share.usecase.TransferOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TransferOwnerCoroutine(private val viewModel: SpaceMemberViewModel, private val member: SpaceMemberItem, private val callback: (Boolean) -> Unit) {


    suspend fun run() {
        var result = true
        try {
            viewModel.editSpace.also { editSpace ->
                val spaceId = viewModel.spaceContext.spaceId
                val userId = member.spaceMember!!.userId
                withContext(Dispatchers.IO) {
                    TransferOwner(editSpace,
                            spaceId,
                            userId).run()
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
