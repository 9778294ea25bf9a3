/*
 * Drives the forgotten-password flow of the secret password screen as a small state machine over
 * Stage. advance(BEGIN) checks whether the account has a mobile number and whether real-name
 * verification is done, stores the second answer in realNameVerified, and then calls advance again
 * with the next stage. That stage opens a page through SpaceNavigatorProxy.delegate, so nothing
 * opens when the delegate is null. promptRealName reads realNameVerified, so its choice depends on
 * BEGIN having run first; until then the field keeps its default of false.
 */
package app.privacy

import android.content.Intent
import app.api.feedback.RealNameAuthApi
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.lite.ui.secure.SecretPasswordActivity
import tc.lorriren.R

class ForgetPasswordHelper(
    val activity: SecretPasswordActivity,
    private val intent: Intent,
) {
    var realNameVerified = false
    var pageTarget: String = ""
    // The navigator opens its pages for a result from this activity, in the current space.
    private val wrapper = object : SpaceContextWrapperApi {
        override val context get() = activity
        override val spaceContext: SpaceContext get() = SpaceContext.current()
    }
    fun advance(state: Stage) {
        when (state) {
            ForgetPasswordHelper.Stage.BEGIN -> {
                val hasMobile = ServiceLocator.mySpace().accountId.getMobile().isNotEmpty()
                // This local shadows the property, and the next line copies it into the property
                // so promptRealName sees the same value. Reading isRealName may block on a server
                // call.
                val realNameVerified = isRealName
                this.realNameVerified = realNameVerified
                // With a mobile number bound, both branches go to VERIFIED_MOBILE. Real-name
                // status only decides the next stage when there is no mobile, choosing between
                // VERIFIED_REAL_NAME and BIND_MOBILE.
                if (hasMobile) {
                    if (realNameVerified) {
                        advance(Stage.VERIFIED_MOBILE)
                    } else {
                        advance(Stage.VERIFIED_MOBILE)
                    }
                } else {
                    if (realNameVerified) {
                        advance(Stage.VERIFIED_REAL_NAME)
                    } else {
                        advance(Stage.BIND_MOBILE)
                    }
                }
            }

            ForgetPasswordHelper.Stage.VERIFIED_MOBILE -> {
                val bindEmail = ServiceLocator.mySpace().accountId.getEmail().isNotEmpty()
                // Passes 1 when an email is bound and 2 otherwise.
                if (bindEmail) {
                    Monitor.logCustom("checkAccount", 1)
                    SpaceNavigatorProxy.delegate?.openVerifyMobile(wrapper, 1)
                } else {
                    Monitor.logCustom("checkAccount", 2)
                    SpaceNavigatorProxy.delegate?.openVerifyMobile(wrapper, 2)
                }
            }

            ForgetPasswordHelper.Stage.VERIFIED_REAL_NAME -> {
                promptRealName()
            }

            ForgetPasswordHelper.Stage.BIND_MOBILE -> {
                SpaceNavigatorProxy.delegate?.openBindMobilePage(
                    wrapper,
                    "bind_mobile",
                    true,
                    null,
                    null,
                    null
                )
            }

            ForgetPasswordHelper.Stage.BIND_REAL_NAME -> {
                promptRealName()
            }

            // pageTarget stays empty unless a caller sets it before reaching this stage.
            ForgetPasswordHelper.Stage.FINISH -> {
                SpaceNavigatorProxy.delegate?.openRealNameVerify(activity, pageTarget)
            }

            else -> {}
        }
    }

    enum class Stage {
        BEGIN, VERIFIED_MOBILE, VERIFIED_REAL_NAME, BIND_MOBILE, BIND_REAL_NAME, FINISH, CANCEL
    }

    /**
     * Returns true at once when SettingsStore already records verification. Otherwise it blocks
     * the calling thread in runBlocking until queryRealNameStatus returns.
     */
    val isRealName: Boolean
        get() {
            val settingsStore = SettingsStore.getInstance()
            return if (settingsStore.isRealNameVerify) {
                true
            } else {
                CoroutineHelper.runBlocking { queryRealNameStatus() } as Boolean
            }
        }

    // Asks the server for the real-name status and caches the result
    private fun queryRealNameStatus(): Boolean {
        // Any exception leaves result false, and that false is still written to SettingsStore.
        // Only a status of exactly 1 counts as verified.
        var result = false
        try {
            result = RealNameAuthApi().queryRealNameAuth().status == 1
        } catch (_: Exception) {
        }
        SettingsStore.getInstance().setRealNameVerify(result)
        return result
    }

    fun promptRealName() {
        // Both branches open the same page; the flag only picks the title string and which event
        // is logged.
        if (realNameVerified) {
            Monitor.logCustom("checkRealName")
            val title = activity.getString(R.string.re_verify)
            SpaceNavigatorProxy.delegate?.openRealNameVerify(activity, title)
        } else {
            Monitor.logCustom("bindRealName")
            val title = activity.getString(R.string.bind_real_name)
            SpaceNavigatorProxy.delegate?.openRealNameVerify(activity, title)
        }
    }
}
