/*
 * Hosts a SyncStateFragment inside a toolbar activity. onCreate inflates sync_state_activity, sets
 * the sync_state title and places the fragment into R.id.container. Each overridden lifecycle
 * method hands off to super inside ActivityAgent.onTrace calls, with a last argument of true
 * before the super call and false after it, where one is made.
 */
package cn.lorriren.lite.ui.sync

import android.os.Bundle
import app.ui.sync.SyncStateFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class SyncStateActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sync_state_activity)
        setTitle(R.string.sync_state)
        // The fragment is added only on a fresh start. After recreation, savedInstanceState is
        // non-null and the fragment manager restores the existing fragment, so adding again would
        // put a second copy into the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SyncStateFragment())
                .commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
