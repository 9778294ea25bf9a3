/*
 * Starts a feed post for the current user through the space's poster manager, and stops early when
 * no profile is loaded. The only value published to postLiveData here is that early stop, as an
 * error Resource. Handing the post to posterMgr publishes nothing in this class.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.ui2.SpaceViewModel
import cn.lorriren.presentation.base.lifecycle.Resource
import cn.lorriren.user.domain.profile.ProfileStore
import cn.lorriren.utils.coroutines.CoroutineScopes
import cn.lorriren.utils.exception.ClientError
import kotlinx.coroutines.CoroutineScope

class PostFeedViewModel constructor(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val postLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()
    private val posterMgr = Di.getSpaceComponent(spaceContext).posterMgr()
    private val scope: CoroutineScope = CoroutineScopes.createDefaultScope()

    fun realPostFeed(from: SpaceContext, assets: List<AssetEntry>, caption: String, useMobile: Boolean) {
        val currentUser = ProfileStore.currentUser()
        // An empty profile gives no usable user id, so the post is dropped before posterMgr is
        // called.
        if (currentUser.isEmpty) {
            val error = ClientError.CLIENT_AUTH_EMPTY_PROFILE("账户信息错误")
            postLiveData.postValue(Resource(error))
            return
        }
        posterMgr.postFeed(from, spaceContext, assets, caption, currentUser.userId, useMobile)
    }
}
