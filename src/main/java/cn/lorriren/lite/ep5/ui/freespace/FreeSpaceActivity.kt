/*
 * Sets up a toolbar screen whose body is a single e0_2 fragment placed into R.id.container. The
 * fragment is created only when there is no saved state, so recreating the activity does not add a
 * second copy on top of the restored one.
 */
package cn.lorriren.lite.ep5.ui.freespace

import android.os.Bundle

import cn.lorriren.presentation.base.AbsToolbarActivity

import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager

import s.b.n.e1.a.d.a.a.e0_2

import tc.lorriren.R

class FreeSpaceActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.free_space_activity)
        b(R.layout.layout_free_space_center_toolbar)
        // Only add the fragment on first creation; it is restored otherwise.
        if (savedInstanceState == null) {
            val fragmentManager: FragmentManager = l()
            // The transaction is built directly as a BackStackRecord tied to the manager returned
            // by l(), and not obtained from the manager.
            val transaction: FragmentTransaction = androidx.fragment.app.BackStackRecord(fragmentManager)
            transaction.b(R.id.container, e0_2())
            transaction.b()
        }
    }

}
