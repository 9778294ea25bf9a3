/*
 * Hosts one auto-renewal fragment inside a toolbar activity, and brackets each lifecycle callback
 * with paired start and end trace calls. onCreate inflates the layout, attaches the fragment only
 * on a fresh launch, and then sets the toolbar title.
 */
package cn.lorriren.lite.ui.vip

import android.os.Bundle
import app.vip.VipAutoRenewalFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import tc.lorriren.R

class VipAutoRenewalActivity : AbsToolbarActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_auto_renewal)

        // A non-null bundle means the system is recreating the activity, and the fragment manager
        // restores the earlier fragment itself. Adding the fragment again here would stack a
        // second copy in the container.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, VipAutoRenewalFragment())
            transaction.commit()
        }

        title = getString(R.string.vip_auto_renewal_title)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onStart", false)
    }

    /**
     * Only the start trace is sent here; no closing trace follows the super call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipAutoRenewalActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
