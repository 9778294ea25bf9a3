/*
 * Shows photos that are not backed up by placing a NoBackupPhotosFragment in the container on
 * first creation and setting a fixed title. The fragment gets no arguments. Each lifecycle
 * callback calls super between ActivityAgent.onTrace begin (true) and end (false) marks.
 */
package cn.lorriren.lite.ui.homepage

import android.os.Bundle
import app.moment.holder.NoBackupPhotosFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import tc.lorriren.R

class HomePageNoBackupActivity : AbsToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.activity_home_page_no_backup)
        // This is skipped when saved state exists, because the fragment manager recreates the
        // earlier fragment itself. On a fresh start, replace also clears anything already in the
        // container.
        if (bundle == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, NoBackupPhotosFragment())
            transaction.commit()
        }
        // The title is a literal string rather than a resource. It is applied on every creation,
        // including recreation, whereas the fragment is added only once.
        setTitle("未备份照片")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
