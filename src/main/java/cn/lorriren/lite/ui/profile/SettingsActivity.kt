/*
 * Hosts the settings screen: the layout gets full-screen window flags and holds one
 * SettingsFragment. Both the close button and back end in finish(), which swaps the default exit
 * animation for a slide-out-left.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import android.widget.ImageView
import app.home.ResourceIds
import app.settings.SettingsFragment
import cn.lorriren.lite.ui.AppBaseActivity
import app.util2.CommonUtils
import tc.lorriren.R

class SettingsActivity : AppBaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        CommonUtils.setFullScreenFlags(window)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SettingsFragment())
                .commit()
        }
        findViewById<ImageView>(ResourceIds.btn_close).setOnClickListener { onBackPressed() }
    }
}
