/*
 * Shows the intelligent-creation fragment under a toolbar, adding it once with an empty arguments
 * bundle and setting its fixed title.
 */
package cn.lorriren.lite.ep5.ui.my

import android.os.Bundle
import app.mine.ui.IntelligentCreationFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class Ep5IntelligentCreationActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intelligent_creation)
        // Skipped on recreation, when the fragment manager brings back the fragment added the
        // first time.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container,
                    IntelligentCreationFragment().also { it.setArguments(Bundle()) }
                )
                .commit()
        }
        // Sits outside the check, so it runs on every creation.
        setTitle(getString(R.string.ep5_my_tool_ic_entry))
    }

}
