/*
 * Holds the repositories and live data that the space message functions use: SpaceMsgLoader fills
 * messagesLiveData, and SpaceJoinRejector calls verifyJoinRepo and writes joinResultLiveData.
 */
package app.space.ui

import app.coroutine.CoroutineHelper
import app.lifecycle.LiveData2
import app.share.usecase.MainActivityVM
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import module.provider.SpaceMemberDetail

class SpaceMsgViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val spaceRepo = spaceComponent.getSpaceRemote()
    val scope = CoroutineHelper.createScope()
    val messagesLiveData = LiveData2<List<SpaceMemberDetail>>()
    val joinResultLiveData = LiveData2<Boolean>()
    val verifyJoinRepo: MainActivityVM

    init {
        // verifyJoinRepo comes from ServiceLocator.mySpace(), not from this space's component.
        verifyJoinRepo = ServiceLocator.mySpace().verifyJoinSpaceMessage()
    }
}
