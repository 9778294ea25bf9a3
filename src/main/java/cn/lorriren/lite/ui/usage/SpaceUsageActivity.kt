/*
 * Hosts a SpaceUsageFragment inside an AppToolbarActivity, using the activity_space_usage layout
 * and a literal title. Each overridden lifecycle method hands off to super inside
 * ActivityAgent.onTrace calls, with true before the super call and false after it, where the
 * closing call is made.
 */
package cn.lorriren.lite.ui.usage

import android.os.Bundle
import app.space.SpaceUsageFragment
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class SpaceUsageActivity : AppToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_usage)
        setTitle("共享群使用统计")
        // The fragment is added only on a fresh start. On recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate in R.id.container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SpaceUsageFragment())
                .commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
