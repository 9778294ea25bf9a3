package app.space.ui

import app.share.usecase.DeleteMembersCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.functions.Function1

/**
 * Removes the chosen members from the space in one request on IO. Any exception is reported as
 * false; the callback runs on Main once either way.
 */
internal class RemoveMembersUseCase(private val members: List<SpaceMemberItem>,
                                    private val viewModel: SpaceMemberViewModel,
                                    private val callback: Function1<Boolean, Unit>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val memberIds = members.mapNotNull { it.spaceMember?.userId }
        var result = true
        try {
            withContext(Dispatchers.IO) {
                DeleteMembersCoroutine(viewModel.editSpace, viewModel.spaceContext.spaceId, memberIds)()
            }
        } catch (e: Exception) {
            result = false
        }
        withContext(Dispatchers.Main) {
            callback.invoke(result)
        }
    }
}
