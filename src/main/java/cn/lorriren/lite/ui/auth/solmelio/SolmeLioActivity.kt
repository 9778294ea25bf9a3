/*
 * Builds the screen from pick_country_code_activity, adds the fragment once on a fresh start, and
 * sets the title from a string resource. The other lifecycle callbacks only wrap the base ones in
 * APM trace calls.
 */
package cn.lorriren.lite.ui.auth.solmelio

import android.os.Bundle

import app.solmelio.SolmeLioFragment

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

/**
 * Hosts SolmeLioFragment and switches tracking off for this screen.
 */
class SolmeLioActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onCreate", true)
        // Cleared before super.onCreate, so the flag is already false while the base class runs
        // its own onCreate.
        isTrackingEnabled = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_country_code_activity)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment attaches after onCreate returns rather than
            // at once.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, SolmeLioFragment())
            }.commit()
        }
        setTitle(R.string.auth_choose_country_and_code)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity",
                "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
