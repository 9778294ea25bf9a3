/*
 * Hosts a OneKeyBackupFragment that receives the launching intent's "source" string in its
 * arguments, and closes itself when one particular result comes back. The fragment is created only
 * on a fresh start. onActivityResult lets the base class handle every result first, then finishes
 * on one request/result code pair. The lifecycle callbacks are bracketed by ActivityAgent.onTrace
 * begin and end marks.
 */
package cn.lorriren.lite.ui.homepage

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.moment.holder.OneKeyBackupFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import tc.lorriren.R

class OneKeyBackUpActivity : AbsToolbarActivity() {
    /**
     * Finishes only when both codes match: requestCode 1040 with resultCode 10401. Request 1040
     * with any other result, or any other request, leaves the activity open after the base-class
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1040 && resultCode == 10401) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.activity_one_key_back_up)
        // A missing "source" becomes an empty string, so the value placed in the fragment's
        // arguments is never null.
        var stringExtra = intent.getStringExtra("source")
        if (stringExtra == null) {
            stringExtra = ""
        }
        // The arguments bundle is built and attached before the fragment is handed to the
        // transaction. On recreation this block is skipped and the restored fragment keeps the
        // arguments it was first given.
        if (bundle == null) {
            val bundle2 = Bundle()
            bundle2.putString("source", stringExtra)
            val oneKeyBackupFragment: Fragment = OneKeyBackupFragment()
            oneKeyBackupFragment.arguments = bundle2
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, oneKeyBackupFragment)
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.OneKeyBackUpActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
