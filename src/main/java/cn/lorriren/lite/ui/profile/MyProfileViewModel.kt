/*
 * Supplies a profile screen with a display label for each of three bound platforms, plus nickname,
 * avatar and mobile. Construction subscribes to AccountRepository's platform-account stream, and
 * each emission posts one label per platform. Nickname, avatar and mobile are read from the
 * space's account state on every call. The subscription is held in the inherited disposables.
 */
package cn.lorriren.lite.ui.profile

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import app.space.SpaceContext
import cn.lorriren.lite.account.AccountRepository
import app.space.ui2.SpaceViewModel
import cn.lorriren.user.domain.entity.PlatformEntity
import cn.lorriren.user.domain.entity.Profile
import cn.lorriren.user.domain.entity.ProfileStore
import cn.lorriren.utils.rx.SchedulerProvider

class MyProfileViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Each of these holds the bound nickname for one platform, or fixed unbound text when that
     * platform has no entry.
     */
    private val wxAuthLiveData = MutableLiveData<String>()
    private val qqAuthLiveData = MutableLiveData<String>()
    private val mobileLiveData = MutableLiveData<String>()

    init {
        getAuthInfo()
    }

    fun getWxAuth(): LiveData<String> {

        return wxAuthLiveData
    }

    fun getQQAuth(): LiveData<String> {

        return qqAuthLiveData
    }

    fun getMobileLiveData(): LiveData<String> {

        return mobileLiveData
    }

    /**
     * Calls getAuthInfo again, adding a second subscription to disposables instead of replacing
     * the first.
     */
    fun updateAuthInfo() {
        getAuthInfo()
    }

    fun getProfile(): Profile {
        return ProfileStore.currentUser()
    }

    fun getNickname(): String {
        return space().accountState().profile.nickname()
    }

    fun getAvatar(): String {
        return space().accountState().profile.avatar()
    }

    fun getMobile(): String {
        return space().accountState().profile.mobile()
    }

    private fun getAuthInfo() {
        disposables.add(
            AccountRepository.observePlatformAccounts()
                .b(SchedulerProvider.io()).subscribe({
                    // The emitted value is ignored; the map is fetched again so all three labels
                    // come from one snapshot.
                    val ps = AccountRepository.platformAccounts()
                    if (ps.keys.contains("weixin")) {
                        wxAuthLiveData.postValue(getNicknameByPlatform(ps["weixin"]))
                    } else {
                        wxAuthLiveData.postValue("未绑定")
                    }
                    if (ps.keys.contains("qzone_sns")) {
                        qqAuthLiveData.postValue(getNicknameByPlatform(ps["qzone_sns"]))
                    } else {
                        qqAuthLiveData.postValue("未绑定")
                    }
                    if (ps.keys.contains("mobile")) {
                        mobileLiveData.postValue(getNicknameByPlatform(ps["mobile"]))
                    } else {
                        mobileLiveData.postValue("未绑定")
                    }
                }, { it.printStackTrace() })
        )
    }

    private fun getNicknameByPlatform(platformEntity: PlatformEntity?): String {

        // A present key with a null entry or null nickname gives an empty string, not the unbound
        // text.
        return platformEntity?.nickname ?: ""
    }

    companion object
}
