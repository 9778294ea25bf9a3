/*
 * Combines the backup setting's auto-backup flag and its mobile auto-backup flag into one LiveData
 * that holds true when either is on. getAutoBackupEnable starts the subscription, and onCleared
 * disposes it.
 */
package app.backup.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.space.di.ServiceLocator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class AutoBackupViewModel : ViewModel() {
    @JvmField
    val autoBackupEnable = MutableLiveData<Boolean>()
    val triggerSubject = MutableLiveData<Boolean>()
    val backupSetting = ServiceLocator.mySpace().backupSetting
    private val disposables = CompositeDisposable()

    fun getAutoBackupEnable(): MutableLiveData<Boolean> {
        // combineLatest waits until both sources have emitted once, then emits again on every
        // change of either one.
        Observable.combineLatest(backupSetting.observeAutoBackupEnabled(), backupSetting.autoBackupMobileEnable(),
            BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                combineEnable(t1, t2)
            }
        )
            .subscribe {
                autoBackupEnable.postValue(it)
            }.also {
                disposables.add(it)
            }
        return autoBackupEnable
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Either flag is enough: (false, true) gives true, and only (false, false) gives false.
         */
        private fun combineEnable(t1: Boolean, t2: Boolean) = t1 || t2
    }
}
