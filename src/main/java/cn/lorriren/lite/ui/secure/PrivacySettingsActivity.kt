/*
 * Shows the privacy settings screen under a toolbar title by hosting PrivacySettingsFragment in
 * the layout's container.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle

import app.privacy.PrivacySettingsFragment

import cn.lorriren.presentation.base.AbsToolbarActivity

import tc.lorriren.R

class PrivacySettingsActivity : AbsToolbarActivity() {

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        setTitle(R.string.secret_settings)
        setContentView(R.layout.privacy_settings_activity)
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing one, which avoids a duplicate.
        if (null == instanceState) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, PrivacySettingsFragment())
            transaction.commit()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
