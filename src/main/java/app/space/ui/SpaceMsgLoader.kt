/*
 * Loads the space's member records, writes a formatted time into each record's alias and publishes
 * the list, leaving out handled deleted entries.
 */
package app.space.ui

import app.cache2.DateUtils2

suspend fun SpaceMsgLoader(viewModel: SpaceMsgViewModel) {
    val messages = viewModel.spaceRepo.spaceRemoteRepository.listSpaceMembers(viewModel.spaceContext.spaceId)

    val messageWithDate = messages.map {
        // the sending time (seconds) arrives as joinedAt
        DateUtils2.reusableDate.time = it.joinedAt * 1000L
        it.alias = DateUtils2.dateTimeFormat.get().format(DateUtils2.reusableDate)
        it
    }.map {
        // Drops an entry only when it is deleted, has a nonzero handlerId and has status 0.
        if (it.deleted && it.handlerId != 0 && it.status == 0) {
            return@map null
        }
        it
    }.filterNotNull()
    viewModel.messagesLiveData.value = messageWithDate
}
