/*
 * Shows the QR login check screen by adding QrLoginCheckFragment only on first creation, so a
 * recreated activity keeps the fragment the FragmentManager restored instead of stacking a second
 * one.
 */
package cn.lorriren.lite.ui.auth

import android.os.Bundle

import app.auth.ui.QrLoginCheckFragment

import cn.lorriren.lite.ui.AppToolbarActivity

import tc.lorriren.R

class QrCodeLoginCheckActivity : AppToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        title = ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, QrLoginCheckFragment())
                .commit()
        }
    }
}
