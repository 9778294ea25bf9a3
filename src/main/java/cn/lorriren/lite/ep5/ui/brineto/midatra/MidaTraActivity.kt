/*
 * Places MidaTraFragment in the container of a toolbar activity with a fixed title.
 */
package cn.lorriren.lite.ep5.ui.brineto.midatra

import android.os.Bundle
import app.midatra.MidaTraFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class MidaTraActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.big_asset_clean_activity)

        // The fragment is added only on first creation, since the FragmentManager restores it
        // after recreation. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                replace(
                    R.id.container,
                    MidaTraFragment()
                )
                commitNow()
            }
        }

        title = "较大的视频和照片"
    }
}
