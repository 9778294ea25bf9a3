/*
 * Chooses one login or password fragment from the "auth_page" extra and adds it synchronously. It
 * shows a title only when that fragment is a TitleProvider, and on a start page it may log whether
 * a SIM and mobile data are present. When request 1001 returns RESULT_OK, onActivityResult may log
 * the login, store the user and login method, and run the event updates below. It then finishes
 * with the returned data.
 */
package cn.lorriren.lite.ui.auth

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import account.entity.CarrierProtocol
import account.entity.UserProfileManager
import app.util3.JsonUtils
import solid.util.Logger
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.migration.UserInfo
import cn.lorriren.lite.passport.PassportImpl
import app.cache.avatar.AvatarLoader
import app.auth.ui.LoginResultFragment
import app.auth.ui.OldUserLoginFragment
import app.auth.ui.OperatorLoginFragment
import app.auth.ui.PasswordLoginFragment
import app.auth.ui.QrLoginFragment
import app.auth.ui.ResetPasswordFragment
import app.auth.ui.SmsAuthFragment
import app.auth.ui.SmsCodeFragment
import app.auth.ui.TitleProvider
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import g.a.h.d
import g.a.p.k0.m_2
import tc.lorriren.R

class AuthActivity : AbsToolbarActivity() {

    /**
     * The hosted fragment, which also receives forwarded activity results; cleared in onDestroy.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onCreate", true)
        // Assigned before super.onCreate, so the value is already false while the base class's
        // onCreate runs.
        isTrackingEnabled = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        Logger.debug("AuthActivity", "onCreate $this")
        val authPage = intent.getStringExtra("auth_page")
        // A missing extra falls back to EmptyProtocol, so carrierProtocol.mobile can be read below
        // without a null check.
        val carrierProtocol = intent.getParcelableExtra<CarrierProtocol>("platform_mobile") ?: CarrierProtocol.EmptyProtocol()
        // A value of -1 is handled as no recorded login method.
        val option = SettingsStore.getInstance().configCache[SettingKey.LAST_LOGIN_METHOD]
        val fragment = when (authPage) {
            // 短信快捷登录
            "sms_auth" -> SmsCodeFragment.newInstance(0)
            // 获取短信，
            "get_sms" -> SmsAuthFragment.newInstance(0)
            // 密码登录
            "psw_auth" -> PasswordLoginFragment()
            // 登录历史
            "login_history" -> {
                // With no recorded method, an empty mobile gives the SMS page and a known mobile
                // gives one-key login. Any other value, for example 3, opens OldUserLoginFragment
                // with that method and the protocol.
                if (option == -1) {
                    if (carrierProtocol.mobile.isEmpty()) {
                        SmsAuthFragment.newInstance(0)
                    } else {
                        OperatorLoginFragment.newInstance(carrierProtocol)
                    }
                } else {
                    OldUserLoginFragment().apply {
                        arguments = Bundle().apply {
                            putInt("last_login_method", option)
                            putParcelable("platform_mobile", carrierProtocol)
                        }
                    }
                }
            }
            // 一键登录
            "one_key" -> OperatorLoginFragment.newInstance(carrierProtocol)
            // 忘记密码
            "get_sms_forgot_psw" -> SmsAuthFragment.newInstance(1)
            // 重置密码
            "sms_auth_forgot_psw" -> SmsCodeFragment.newInstance(1)
            // 重置密码
            "reset_psw" -> ResetPasswordFragment.newInstance(1)
            "login_qr_code" -> QrLoginFragment()
            "handle_login_result" -> LoginResultFragment()
            else -> SmsAuthFragment.newInstance(0)
        }
        // Some factories set arguments and others do not; this ensures a Bundle exists so the two
        // puts below are not skipped by the safe calls.
        val args = fragment.arguments ?: Bundle()
        fragment.arguments = args
        val method = intent.getStringExtra("method")
        fragment.arguments?.putString("method", method)
        val fromPage = intent.getStringExtra("page_from")
        fragment.arguments?.putString("page_from", fromPage)
        Logger.debug("authActivity", "fromPage: $fromPage + fromMethod: $method")
        currentFragment = fragment
        // commitNow adds the fragment synchronously, so it is in the container before the title
        // and toolbar setup below runs.
        supportFragmentManager.beginTransaction()
                .add(R.id.container, currentFragment!!)
                .commitNow()

        if (currentFragment is TitleProvider) {
            findViewById<TextView>(R.id.tv_title).text = (currentFragment as TitleProvider).title
            findViewById<TextView>(R.id.tv_sub_title).text = (currentFragment as TitleProvider).description
            findViewById<TextView>(R.id.tv_sub_title).movementMethod = LinkMovementMethod.getInstance()
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }

        // On a start page the toolbar is hidden. INVISIBLE keeps its space when a title is shown,
        // while GONE removes it.
        if (intent.getBooleanExtra("is_start_page", false)) {
            if (currentFragment is TitleProvider) {
                toolbarLayout?.visibility = View.INVISIBLE
            } else {
                toolbarLayout?.visibility = View.GONE
            }
            if (intent.getBooleanExtra("monitor_login_enter", false)) {
                val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                val state = telephonyManager.simState
                // An absent or unknown SIM state is logged as noSim without checking mobile data.
                if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
                    Monitor.logEvent("enter", "noSim")
                } else {
                    var enable = false
                    try {
                        val cm = applicationContext.getSystemService(
                                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // The mobile-data flag is read through reflection. Any exception leaves
                        // enable false, which is then logged as disabled mobile data.
                        val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
                        method.isAccessible = true
                        enable = method.invoke(cm) as Boolean
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (enable) {
                        Monitor.logEvent("enter", "hasSim&&enableMobile")
                    } else {
                        Monitor.logEvent("enter", "hasSim&&disableMobile")
                    }
                }
            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onCreate", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var mData = data
        // A null result is replaced with an empty Intent, so the fragment and the getExtra calls
        // below always get a non-null value.
        if (mData == null) mData = Intent()
        super.onActivityResult(requestCode, resultCode, mData)
        currentFragment?.onActivityResult(requestCode, resultCode, mData)
        Logger.debug("AuthActivity", "onActivityResult ---> $this")
        // Only request 1001 with RESULT_OK leads to finish(); other results are only forwarded to
        // the fragment.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            val lastLoginMethod = mData.getIntExtra("last_login_method", -1)
            // is_start_page is read from the returned data here, not from the launching intent.
            if (mData.getBooleanExtra("is_start_page", false)) {
                val profile = UserProfileManager.getProfile()
                if (!profile.isInValid) {
                    val current = System.currentTimeMillis()
                    // createdAt is compared against currentTimeMillis as milliseconds. An account
                    // created 300 s ago gives 300 <= 600 and is "new"; one created 700 s ago is
                    // "old".
                    val isNew = if (((current - profile.createdAt) / 1000) <= 600L) "new" else "old"
                    // Methods 0, 5, 6 and 7 all report as Phone. An unmapped value such as 2 is
                    // reported as "2".
                    val platformName = when (lastLoginMethod) {
                        1 -> "WX"
                        5, 6, 7 -> "Phone"
                        0 -> "Phone"
                        3 -> "QQ"
                        else -> lastLoginMethod.toString()
                    }
                    Monitor.logEvent("success", isNew, platformName)
                    PassportImpl.clearLoginState()
                    val avatar = AvatarLoader.buildAvatarUrl(profile.id)
                    val migratedMessage = JsonUtils.toJson(
                    UserInfo(profile.id, profile.name, profile.countryCode, profile.mobile, avatar))
                    // Stores the profile, with the avatar URL built from its id, as JSON for later
                    // reads of LAST_MIGRATED_USER. The method is stored next, which the
                    // "login_history" branch reads next time.
                    SettingsStore.getInstance().configCache.put(SettingKey.LAST_MIGRATED_USER, migratedMessage)
                    SettingsStore.getInstance().configCache.put(SettingKey.LAST_LOGIN_METHOD, lastLoginMethod)
                    setResult(RESULT_OK, mData)
                    // 登录场景上报
                    val event = m_2.d("33")
                    val userId = SettingsStore.getInstance().getUserId()
                    event.a.d(userId)
                    val sessionId = SettingsStore.getInstance().getSessionId()
                    event.a.b(sessionId)
                    val deviceId = g.x.b.r.e.a()
                    event.a.c(deviceId)
                    event.a.a("login")
                    val reporter = g.a.d0.a0.b.a(this)
                    val config = g.a.h.a.a as d
                    // value is null when config.m is null.
                    val value = if (config.m != null) config.m.k_2.i else null
                    // Each assignment and the final call happen only when the stored text differs
                    // from value. The target is used only if the object from reporter.a.get()
                    // passes the type check. target.c_3.a runs only when both c_3 and pending are
                    // non-null.
                    if (!TextUtils.equals(reporter.d, value)) {
                        reporter.d = value
                        if (reporter.a.get() != null && reporter.a.get() is g.a.d0.a0.g.a) {
                            val target = reporter.a.get() as g.a.d0.a0.g.a
                            if (!TextUtils.equals(target.d_3, value)) {
                                target.d_3 = value
                                if (target.c_3 != null) {
                                    val pending = target.a(target.a_4)
                                    if (pending != null) {
                                        target.c_3.a(pending)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside a start page the data is passed back untouched, with no logging or
                // stored settings.
                setResult(RESULT_OK, mData)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment reference once the activity is destroyed.
        currentFragment = null
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
