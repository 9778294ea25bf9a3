/*
 * Shows payment history the same way as the auto-renewal screen. The layout provides a container,
 * the history fragment is placed in it once, and the default title is applied after the
 * transaction is committed. Every override sends a begin marker before calling super, and all but
 * the focus callback send an end marker after it.
 */
package cn.lorriren.lite.ui.vip

import android.os.Bundle
import app.vip.VipPaymentHistoryFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import tc.lorriren.R

class VipPaymentHistoryActivity : AbsToolbarActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_payment)

        // Skipping this on recreation keeps exactly one history fragment, because restored state
        // already brings back the fragment added at first launch.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, VipPaymentHistoryFragment())
            transaction.commit()
        }

        // The title is a fixed default string, set whatever fragment state was restored.
        title = getString(R.string.vip_payment_history_default_title)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
