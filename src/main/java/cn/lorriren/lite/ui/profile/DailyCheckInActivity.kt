/*
 * Hosts a DailyCheckInFragment in the container, with the toolbar in the Z_UNDER_TB position and
 * the check-in center string as the title.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.settings.DailyCheckInFragment
import app.space.ui2.ToolbarPosition
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class DailyCheckInActivity : AbsToolbarActivity() {
    override fun getToolbarPosition(): ToolbarPosition = ToolbarPosition.Z_UNDER_TB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daily_check_in_activity)
        setTitle(R.string.check_in_center)

        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fm: FragmentManager = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.add(R.id.container, DailyCheckInFragment())
            transaction.commit()
        }
    }
}
