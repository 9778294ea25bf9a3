/*
 * Hosts a single phone-number step, picking the fragment from the "page_type" extra and passing
 * the optional "sms_ticket" and "is_start_page" extras into it. The fragment is committed
 * synchronously. If it implements TitleProvider, its title and description fill the header;
 * otherwise the header is hidden. Results from launched activities are passed to the fragment and
 * then set as this activity's own result.
 */
package cn.lorriren.lite.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.auth.ui.BindMobileFragment
import app.auth.ui.SmsCodeFragment
import app.auth.ui.TitleProvider
import app.auth.ui.VerifyOldMobileFragment
import app.util3.Logger2
import cn.lorriren.lite.ui.AppToolbarActivity

import tc.lorriren.R

class BindMobileActivity : AppToolbarActivity() {
    var pageType = "bind_mobile"
    var smsTicket: String? = null
    var fragment: Fragment? = null
    var isStartPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_mobile)

        // A missing extra becomes "bind_mobile", which falls to the else branch below.
        pageType = intent.getStringExtra("page_type") ?: "bind_mobile"
        smsTicket = intent.getStringExtra("sms_ticket")
        isStartPage = intent.getBooleanExtra("is_start_page", false)
        Logger2.debug("AuthActivity", "onCreate $this")

        // Only the else branch takes needsSpaceReset from the extra. For example, "bind_mobile"
        // with is_start_page true gets true, while "change_mobile" always gets false.
        fragment = when (pageType) {
            "change_mobile" -> {
                BindMobileFragment().apply {
                    this.pageType = this@BindMobileActivity.pageType
                    this.needsSpaceReset = false
                    this.ticket = this@BindMobileActivity.smsTicket
                }
            }
            "input_old_mobile" -> {
                VerifyOldMobileFragment()
            }
            "verify_old_mobile" -> {
                SmsCodeFragment.newInstance(5)
            }
            else -> {
                BindMobileFragment().apply {
                    this.pageType = this@BindMobileActivity.pageType
                    this.needsSpaceReset = isStartPage
                    this.ticket = this@BindMobileActivity.smsTicket
                }
            }
        }
        // commitNow applies the replacement before onCreate continues, so the fragment is already
        // added when the header is filled below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment!!)
            .commitNow()

        if (fragment is TitleProvider) {
            // INVISIBLE hides the toolbar but keeps its space in the layout.
            if (isStartPage) {
                toolbarLayout?.visibility = View.INVISIBLE
            }
            val page = fragment as TitleProvider
            val tvTitle: TextView = findViewById(R.id.tv_title)
            tvTitle.setText(page.title)
            findViewById<TextView>(R.id.tv_sub_title).setText(page.description)
            // Without LinkMovementMethod, any link spans in the description would not respond to
            // taps.
            findViewById<TextView>(R.id.tv_sub_title).movementMethod = LinkMovementMethod.getInstance()
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference so onActivityResult after destruction reaches no fragment.
        fragment = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result is replaced by an empty Intent, so the fragment and setResult always
        // receive a non-null Intent.
        val result = data ?: Intent()
        super.onActivityResult(requestCode, resultCode, result)
        fragment?.onActivityResult(requestCode, resultCode, result)
        // Every callback overwrites the result, so the caller sees the last one received.
        setResult(resultCode, result)
        // An OK result for request 1011 or 1008 closes this screen as well.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            finish()
        }
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
