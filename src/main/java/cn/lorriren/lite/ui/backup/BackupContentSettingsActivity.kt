/*
 * Shows BackupSettingsFragment in the container of backup_content_settings_activity under the app
 * toolbar. The fragment is added only when there is no saved state, because a recreated activity
 * gets its earlier fragment back from the fragment manager. Each lifecycle override wraps the base
 * call in APM trace calls, with true on entry.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle

import app.backup.settings.BackupSettingsFragment

import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

class BackupContentSettingsActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup_content_settings_activity)
        if (savedInstanceState == null) {
            // commit runs asynchronously, so the fragment attaches after onCreate has returned.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, BackupSettingsFragment())
            }.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onCreate", false)
    }

    override fun onResume() {
        // The base onResume runs between the two trace calls, so its work falls inside the traced
        // span.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
