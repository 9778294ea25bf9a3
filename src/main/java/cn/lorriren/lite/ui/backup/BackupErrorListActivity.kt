/*
 * Hosts BackupErrorFragment for the space ids passed in the "extra_space_ids" long-array extra.
 * The ids are copied into the fragment's arguments under the same key, and the fragment is added
 * only on a fresh start. The screen title is a fixed string set in code.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle

import app.backup.settings.BackupErrorFragment

import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

class BackupErrorListActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup_error_list_activity)
        title = "备份出错"
        // A missing extra becomes an empty array, so the fragment always receives a non-null
        // array, possibly of length 0.
        val spaceIds = intent.getLongArrayExtra("extra_space_ids") ?: LongArray(0)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, BackupErrorFragment().apply {
                    // The fragment manager keeps arguments across recreation, which is why the
                    // fragment needs no re-adding when state was saved.
                    arguments = Bundle().apply {
                        putLongArray("extra_space_ids", spaceIds)
                    }
                })
            }.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
