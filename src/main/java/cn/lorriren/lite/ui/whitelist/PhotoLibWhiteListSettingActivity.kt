/*
 * Shows the photo library whitelist settings by placing their fragment in the layout container,
 * with the title set before the fragment transaction. As in the other toolbar activities,
 * lifecycle callbacks are wrapped in trace markers keyed by the class name and the method name.
 */
package cn.lorriren.lite.ui.whitelist

import android.os.Bundle
import app.backup.whitelist.PhotoLibWhiteListFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import tc.lorriren.R

class PhotoLibWhiteListSettingActivity : AbsToolbarActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_lib_white_list_setting_activity)
        setTitle(R.string.photo_lib_whitelist_title)
        // Runs on first creation only. It uses replace rather than add, so any fragment already in
        // the container is removed first. After restoration the saved fragment is left as it is.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, PhotoLibWhiteListFragment())
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onStart", false)
    }

    /**
     * Sends the opening marker only; a focus change gets no matching end marker.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.whitelist.PhotoLibWhiteListSettingActivity", "onWindowFocusChanged",
                true)
        super.onWindowFocusChanged(hasFocus)
    }
}
