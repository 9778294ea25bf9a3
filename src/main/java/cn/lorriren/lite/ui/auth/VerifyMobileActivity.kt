/*
 * Verifies the user's mobile number in one of two ways, chosen by the integer "verify_mobile"
 * extra: 1 shows VerifyPasswordFragment, 2 shows SmsCodeFragment, and any other value (0 when the
 * extra is missing) falls back to VerifyPasswordFragment under DEFAULT mode. The fragment is added
 * only on a fresh start; after recreation the restored one is used instead. The mode then decides
 * how the shared header is filled. Activity results are forwarded to the fragment without closing
 * the screen.
 */
package cn.lorriren.lite.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.space.di.ServiceLocator
import app.home.ResourceIds
import app.auth.ui.SmsCodeFragment
import app.auth.ui.VerifyPasswordFragment

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

class VerifyMobileActivity : AbsToolbarActivity() {
    private var fragment: Fragment? = null
    /**
     * Assigned at the start of onCreate, before anything reads it.
     */
    private lateinit var mode: VerifyMobileMode

    enum class VerifyMobileMode {
        MOBILE_PSW, // 输入手机号和密码验证
        MOBILE_SMS, // 输入短信验证码验证
        DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        val verifyMode = intent.getIntExtra("verify_mobile", 0)
        mode = when (verifyMode) {
            1 -> VerifyMobileMode.MOBILE_PSW
            2 -> VerifyMobileMode.MOBILE_SMS
            else -> VerifyMobileMode.DEFAULT
        }
        val restored = supportFragmentManager.findFragmentById(R.id.container)
        // The mode's fragment is built even when one was restored, so the SMS extras are written
        // into this intent again.
        fragment = when (mode) {
            VerifyMobileMode.MOBILE_PSW -> VerifyPasswordFragment()
            VerifyMobileMode.MOBILE_SMS -> {
                // The country code is fixed at "+86" and the number comes from the auth service,
                // and both go onto this activity's own intent before the fragment is built.
                intent.putExtra("country_code", "+86")
                intent.putExtra("phone_number", ServiceLocator.getInstance().getAuthService().getMobile())
                SmsCodeFragment.newInstance(6)
            }
            else -> VerifyPasswordFragment()
         }
        if (restored == null) {
            // The !! holds because every branch above assigns a fragment.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment!!).commitNow()
        } else {
            fragment = restored
        }

        // DEFAULT mode leaves the header text as the layout defines it.
        when (mode) {
            VerifyMobileMode.MOBILE_PSW -> {
                // The cast expects the container to hold the current mode's fragment type; a
                // restored fragment of another type would throw here.
                val f = fragment as VerifyPasswordFragment
                findViewById<TextView>(ResourceIds.tv_title).text = f.title
                // The password mode uses a fixed subtitle rather than one taken from the fragment.
                findViewById<TextView>(ResourceIds.tv_sub_title).text = "请输入本账号绑定的手机号和密码进行身份验证"
            }
            VerifyMobileMode.MOBILE_SMS -> {
                val f = fragment as SmsCodeFragment
                findViewById<TextView>(ResourceIds.tv_title).text = f.title
                findViewById<TextView>(ResourceIds.tv_sub_title).text = f.description
            }
            else -> {}
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onCreate", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.VerifyMobileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
