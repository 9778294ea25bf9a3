/*
 * Opens a folder list whose kind comes from the "folder_type" intent extra. The activity picks its
 * title from that value and hands the same value, plus its spaceContext, to a FolderListFragment
 * through the fragment's arguments. The fragment is created only on a fresh start, and the
 * lifecycle callbacks are bracketed by ActivityAgent.onTrace begin and end marks.
 */
package cn.lorriren.lite.ui.directory

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.folder.list.FolderListFragment
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import tc.lorriren.R

class DirectoryListActivity : AppToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.directory_list_activity)
        // A missing extra reads as 0, so an intent without it is treated as the local kind. A
        // value of 0 gives the local title, 1 gives the cloud title, and any other value leaves
        // the title as the base class set it.
        val intExtra = intent.getIntExtra("folder_type", 0)
        if (intExtra == 0) {
            setTitle(getString(R.string.local_folder))
        } else if (intExtra == 1) {
            setTitle(getString(R.string.cloud_folder))
        }
        if (bundle == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            val folderListFragment: Fragment = FolderListFragment()
            val bundle2 = Bundle()
            // For example, folder_type 1 gives the cloud title and arguments holding spaceContext
            // and folder_type = 1. The arguments, not the intent, carry these values to the
            // fragment.
            bundle2.putSerializable("space_context", spaceContext)
            bundle2.putInt("folder_type", intExtra)
            folderListFragment.arguments = bundle2
            transaction.replace(R.id.container, folderListFragment)
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.directory.DirectoryListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
