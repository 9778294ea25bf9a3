/*
 * Opens one step of a password reset inside a single container, picking the page from the
 * "auth_page" extra: "sms_auth_reset_psw" gives SmsCodeFragment, "reset_psw" gives
 * ResetPasswordFragment, and anything else, a missing extra included, gives SmsAuthFragment. After
 * recreation, a fragment already in the container is kept and the extra is ignored. When the page
 * implements TitleProvider, its title and description fill the shared header; otherwise the header
 * is hidden. Any activity result is passed to the page, and then the screen closes.
 */
package cn.lorriren.lite.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.home.ResourceIds
import app.auth.ui.ResetPasswordFragment
import app.auth.ui.SmsAuthFragment
import app.auth.ui.SmsCodeFragment
import app.auth.ui.TitleProvider

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

class ResetPswActivity : AbsToolbarActivity() {
    /**
     * Holds the same fragment that sits in the container; onActivityResult forwards to it, and
     * onDestroy drops the reference.
     */
    private var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The paired APM trace calls, true before and false after, bracket the lifecycle callback.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        val page = intent.getStringExtra("auth_page")
        val existing = supportFragmentManager.findFragmentById(R.id.container)
        // Every page gets the same argument 2, so only the extra decides which fragment opens.
        val frag = existing ?: when (page) {
            "sms_auth_reset_psw" -> {
                SmsCodeFragment.newInstance(2)
            }
            "reset_psw" -> {
                ResetPasswordFragment.newInstance(2)
            }
            else -> {
                SmsAuthFragment.newInstance(2)
            }
        }
        fragment = frag
        // Added at once, so a titled page is attached before the header reads its title.
        if (existing == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, frag).commitNow()
        }

        if (frag is TitleProvider) {
            val t = frag as TitleProvider
            findViewById<TextView>(ResourceIds.tv_title).text = t.title


            findViewById<TextView>(ResourceIds.tv_sub_title).text = t.description
            // Lets link spans in the description respond to taps.
            findViewById<TextView>(ResourceIds.tv_sub_title).movementMethod = LinkMovementMethod.getInstance()

            findViewById<LinearLayout>(ResourceIds.ll_title).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.tv_sub_title).visibility = View.VISIBLE
        } else {
            // Pages without a title hide both the title row and the subtitle.
            findViewById<LinearLayout>(ResourceIds.ll_title).visibility = View.GONE
            findViewById<TextView>(ResourceIds.tv_sub_title).visibility = View.GONE
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onCreate", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        fragment = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
        // Closes after every result, whatever its code or data, once the page has had it.
        finish()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
