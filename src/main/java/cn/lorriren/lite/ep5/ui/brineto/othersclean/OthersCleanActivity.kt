/*
 * Places an OthersCleanFragment, given an empty arguments Bundle, into the toolbar activity's
 * container when the activity is first created.
 */
package cn.lorriren.lite.ep5.ui.brineto.othersclean

import android.os.Bundle
import others.clean.ui.OthersCleanFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class OthersCleanActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.others_clean_activity)
        // Skipped on recreation, because the fragment manager restores the fragment already in the
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, OthersCleanFragment().apply { arguments = Bundle() }).commit()
        }
    }
}
