/*
 * Hosts OtherSettingsFragment under a fixed title, built on AppToolbarActivity rather than the
 * AbsToolbarActivity base used by the sibling screens. onCreate, onStart and onResume are
 * bracketed by ActivityAgent.onTrace calls, with true on entry and false on exit, labelled by
 * class and method name.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import app.settings.OtherSettingsFragment
import tc.lorriren.R

class OtherSettingsActivity : AppToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.other_settings_activity)
        // With a non-null bundle this is a recreation, and the fragment manager has already
        // restored the fragment from saved state, so adding it again would leave two copies in the
        // container.
        if (bundle == null) {
            // Put the fragment into the container through a new transaction
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, OtherSettingsFragment())
            transaction.commit()
        }
        title = "设置"
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onStart", false)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
