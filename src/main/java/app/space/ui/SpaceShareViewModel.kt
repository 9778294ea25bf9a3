/*
 * Shares a list of assets into this view model's space. shareAssets checks the logged-in profile
 * and reports an error through shareResult if it is invalid; otherwise it launches a posting
 * coroutine on the poster manager's scope.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.core.result.Result
import app.coroutine.CoroutineHelper
import app.error.ClientException
import app.share.usecase.PostTaskCoroutine
import app.share.usecase.PosterManager
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class SpaceShareViewModel(spaceContext: SpaceContext):
    SpaceViewModel(spaceContext) {

    /**
     * Only receives the invalid-profile error here; the launched post does not write to it.
     */
    val shareResult = MutableLiveData<Result<Any>>()

    private val repository: PosterManager = ServiceLocator.getSpaceComponent(spaceContext).posterManager()

    init {
        CoroutineHelper.createScope()
    }

    fun shareAssets(from: SpaceContext, assets: List<AssetEntry>, caption: String, isOriginal: Boolean,
        fromPage: String, parnterMode: Int, commandType: Int) {
        val user = UserProfileManager.getProfile()
        if (user.isInValid) {
            shareResult.postValue(
                Result(
                    ClientException.profileEmptyOnLogin("账户信息错误")
                )
            )
            return
        }
        val manager = repository
        // The target is this view model's own space, while from names the source space.
        val to = spaceContext
        val senderId = user.id
        manager.scope.launch {
            PostTaskCoroutine(from, to, assets, caption, senderId,
                fromPage, parnterMode, commandType, isOriginal, manager).run { invoke() }
        }
    }

}
