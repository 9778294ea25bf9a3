/*
 * Shows a developer screen by placing one DebugEntryFragment into the layout's container under a
 * toolbar activity. Each lifecycle override wraps its super call in ActivityAgent.onTrace marks,
 * true before and false after, so the recorded span covers the base-class work.
 */
package cn.lorriren.lite.ui.debug

import android.os.Bundle
import app.debug.entry.DebugEntryFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import tc.lorriren.R

class DebugEntryActivity : AbsToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.debug_entry_activity)
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and adding it again would stack a second copy in the container.
        if (bundle == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, DebugEntryFragment())
            transaction.commit()
        }
        // The title is a literal string, not a resource. It is set on every creation, including
        // recreation, unlike the fragment.
        setTitle("开发者模式")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.debug.DebugEntryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
