/*
 * Installs itself as the activity lifecycle listener. At the start of each activity's creation it
 * calls waitFor on the init scheduler with a stage chosen by login state. After creation it
 * finishes any activity whose fragment manager is destroyed.
 */
package app.ui.init

import account.passport.impl.AccountServiceImpl
import app.bootstrap.InitScheduler
import app.util3.Logger2
import cn.lorriren.presentation.base.BaseActivity

object ActivityInitGuard : BaseActivity.LifecycleListener {

    fun register() {
        // Assigning replaces any previously registered listener.
        BaseActivity.lifecycleListener = this
    }

    override fun onCreateStarted(activity: BaseActivity, hasLogin: Boolean) {
        Logger2.debug("BaseActivityInitGuard", "beforeOnCreate:${activity.getActivityName()}")
        if (hasLogin) {
            // Only the logged-in path initializes the account service before waiting; both
            // branches then log the same stage message.
            AccountServiceImpl.init()
            InitScheduler.instance.waitFor("after_login_before_main_page")
        } else {
            InitScheduler.instance.waitFor("after_device_id")
        }
        Logger2.debug("BaseActivityInitGuard", "got STAGE_AFTER_LOGIN_BEFORE_MAIN_PAGE")
    }

    override fun onCreateFinished(activity: BaseActivity) {
        Logger2.debug("BaseActivityInitGuard", "afterOnCreate:${activity.getActivityName()}")
        // When the fragment manager is already destroyed, the activity finishes as soon as creation completes.
        if (activity.supportFragmentManager.isDestroyed) {
            Logger2.debug("BaseActivityInitGuard", "has no permission, go splash")
            activity.finish()
        }
    }
}
