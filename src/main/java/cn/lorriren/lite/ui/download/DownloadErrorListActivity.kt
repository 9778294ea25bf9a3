/*
 * Lists download errors for the space ids passed in "extra_space_ids". It does this by hosting a
 * DownloadErrorListFragment that receives the ids in its arguments under the same key. The title
 * is fixed, the fragment is added only on first creation, and the lifecycle callbacks are wrapped
 * in ActivityAgent.onTrace begin and end marks.
 */
package cn.lorriren.lite.ui.download

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.album.listeners.DownloadErrorListFragment
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import tc.lorriren.R

class DownloadErrorListActivity : AppToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.download_error_list_activity)
        setTitle("下载出错")
        var longArrayExtra = intent.getLongArrayExtra("extra_space_ids")
        // A missing extra becomes an empty array, so the fragment always gets a non-null
        // LongArray. When no ids are passed, it receives an array of length 0 rather than null.
        if (longArrayExtra == null) {
            longArrayExtra = LongArray(0)
        }
        // On recreation the restored fragment keeps its original arguments. The ids above are read
        // again each time but used only on a fresh start.
        if (bundle == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            val downloadErrorListFragment2: Fragment = DownloadErrorListFragment()
            val bundle2 = Bundle()
            bundle2.putLongArray("extra_space_ids", longArrayExtra)
            downloadErrorListFragment2.arguments = bundle2
            transaction.replace(R.id.container, downloadErrorListFragment2)
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.download.DownloadErrorListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
