/*
 * Supplies the settings screen with the user's profile, a used-versus-quota label and a
 * space-usage status. Construction reads the profile once from UserProfileManager and subscribes
 * to space changes. Each burst of changes is debounced for five seconds, then a coroutine lists
 * the spaces, sums the usage of those whose id equals the profile id, and posts the status and
 * text. The subscription lives in disposables, which onCleared disposes.
 */
package app.settings

import app.coroutine.CoroutineHelper
import app.share.usecase.GetSpacesUseCase
import app.space.di.ServiceLocator
import app.util3.FileSizeFormatter
import account.entity.UserProfileManager
import cn.lorriren.user.domain.entity.Profile
import module.provider.Space2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.TimeUnit

class SettingsViewModel : ViewModel() {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val profile = MutableLiveData<Profile>()
    val spaceCount = MutableLiveData<Int>()

    @JvmField
    val usageText = MutableLiveData<String>()
    @JvmField
    val quotaText = MutableLiveData<String>()

    val usageStatus = MutableLiveData<CancellationState>()
    @JvmField
    var usage = ""

    init {
        ServiceLocator.mySpace().profile
        ServiceLocator.mySpace().assetEntries
        loadProfile()
        doSpaceUsage()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadProfile() {
        val profile = UserProfileManager.getProfile()
        // usage is kept in a field as well as posted inside quotaText, which joins it to the
        // profile's quota display with " / ".
        usage = FileSizeFormatter.formatSizeString(profile.usage)
        quotaText.postValue(usage + " / " + profile.quotaDisplay)
        this.profile.postValue(profile)
    }

    fun doSpaceUsage() {
        val getSpacesUseCase = ServiceLocator.mySpace().spaces
        val profile = UserProfileManager.getProfile()
        // The profile and its quota display are captured once, so every later usage text uses this
        // quota and this profile id.
        val quotaDisplay = profile.quotaDisplay

        // 空间变化后等待 5 秒再重新统计用量
        val disposable = getSpacesUseCase.spaceRepository.spaceChange().debounce(5L, TimeUnit.SECONDS).subscribe({
            updateSpaceUsage(getSpacesUseCase, this, quotaDisplay, profile, it)
        }, Throwable::printStackTrace)
        disposables.add(disposable)
    }

    companion object {
        /**
         * No spaces at all gives NONE. Spaces with none whose id equals profile.id gives NO_CREATE
         * and a zero size. At least one match gives USED. Example: spaces A and B use 10 and 20,
         * and with profile id A the sum is 10 and the status is USED.
         */
        private fun updateSpaceUsage(getSpaces: GetSpacesUseCase, settingsViewModel: SettingsViewModel, quotaDisplay: String, profile: Profile, integer: Int?) {
            CoroutineHelper.launch {
                var usageStatus: CancellationState

                var spaceUsed = 0L
                var spaceSize2: List<Space2> = getSpaces.getSpaces()

                if (spaceSize2.isEmpty()) {
                    usageStatus = CancellationState.NONE
                } else {
                    spaceSize2 = spaceSize2.filter { it.id == profile.id }
                    for (space2: Space2 in spaceSize2) {
                        spaceUsed += space2.usage
                    }
                    usageStatus = if (spaceSize2.isNotEmpty()) CancellationState.USED else CancellationState.NO_CREATE
                }
                settingsViewModel.usageStatus.postValue(usageStatus)

                val usageText2 = FileSizeFormatter.formatSizeString(spaceUsed)
                // This text ends with a trailing space after the quota, unlike quotaText.
                settingsViewModel.usageText.postValue("$usageText2 / $quotaDisplay ")
            }
        }
    }
}
