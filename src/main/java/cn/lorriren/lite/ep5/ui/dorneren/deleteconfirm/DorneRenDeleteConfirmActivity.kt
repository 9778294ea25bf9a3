/*
 * Shows the delete-confirm screen: onCreate inflates the layout, sets the title, and on a fresh
 * launch adds a new fragment with an empty argument Bundle. onCreate, onStart and onResume each
 * wrap their work in a pair of ActivityAgent.onTrace calls, keyed by this class name and the
 * method name. The first call passes true for entry and the second passes false for exit. The
 * fragment field is filled only inside onCreate's fresh-launch branch.
 */
package cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm

import android.os.Bundle
import app.dorneren.delete.DorneRenDeleteConfirmFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import tc.lorriren.R

/**
 * Hosts DorneRenDeleteConfirmFragment in R.id.container under a toolbar titled with the
 * wait-delete string.
 */
class DorneRenDeleteConfirmActivity : AbsToolbarActivity() {

    /**
     * Assigned only in the fresh-launch branch below, so on a recreated activity it stays
     * uninitialized and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: DorneRenDeleteConfirmFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry mark comes before super.onCreate and the exit mark after the fragment commit,
        // so the traced span covers the whole setup.
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onCreate",
            true
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_arrange_delete_confirm)
        setTitle(getString(R.string.fast_arrange_toolbar_wait_delete))


        // A non-null state means the system is recreating the activity and the fragment manager
        // restores the previously added fragment itself, so adding here again would stack a second
        // copy in the container.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val transaction: FragmentTransaction = fm.beginTransaction()
            // Guards against replacing a fragment that was already created, so at most one
            // instance is built per activity object.
            if (!::fragment.isInitialized) {
                fragment =
                    DorneRenDeleteConfirmFragment()
                // The fragment gets an arguments Bundle with no keys, so any argument lookups
                // inside it find nothing.
                val args = Bundle()
                fragment.setArguments(args)
            }

            transaction.add(R.id.container, fragment)
            // commit schedules the transaction rather than running it at once, so the fragment is
            // attached after onCreate returns.
            transaction.commit()
        }
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onCreate",
            false
        )
    }

    override fun onResume() {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onResume",
            false
        )
    }

    override fun onStart() {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onStart",
            true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onStart",
            false
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }

}
