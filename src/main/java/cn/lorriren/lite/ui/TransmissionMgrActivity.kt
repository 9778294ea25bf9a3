/*
 * Shows a toolbar page whose body is a TransmissionTabsFragment placed in R.id.container, with the
 * toolbar view taken from R.layout.toolbar_transmission. onCreate, onStart and onResume each call
 * ActivityAgent.onTrace with true before and false after their super call, so the trace covers the
 * base-class work.
 */
package cn.lorriren.lite.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import app.transmission.backup.TransmissionTabsFragment
import tc.lorriren.R

class TransmissionMgrActivity : AbsToolbarActivity() {
    lateinit var toolBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transmission_mgr)
        toolBar = getPageView(R.layout.toolbar_transmission, true)
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the fragment it already holds, and adding again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            // Arguments are an empty Bundle, so the fragment starts with no extra parameters.
            var fragment: Fragment = TransmissionTabsFragment().apply { arguments = Bundle() }
            ft.add(R.id.container, fragment)
            ft.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TransmissionMgrActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
