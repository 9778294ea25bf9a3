/*
 * Shows a SpaceMsgListFragment inside a toolbar activity, adding it to the container view only on
 * first creation.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import app.space.ui.SpaceMsgListFragment
import cn.lorriren.lite.ui.AppToolbarActivity
import tc.lorriren.R

class SpaceMsgListActivity : AppToolbarActivity() {

    var msgListFragment: SpaceMsgListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_msg_list)

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                if (msgListFragment == null) {
                    msgListFragment = SpaceMsgListFragment()
                }
                // The !! cannot fail because the field was assigned just above.
                add(R.id.container, msgListFragment!!)
                commit()
            }
        }
    }
}
