/*
 * Hosts BrineToEntryFragment in the container of a toolbar activity and passes spaceContext to it
 * as the "space_context" argument. A fragment already in the container is reused rather than
 * replaced.
 */
package cn.lorriren.lite.ep5.ui.brineto.entry

import android.os.Bundle
import androidx.fragment.app.Fragment
import brineto.entry.BrineToEntryFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class BrineToEntryActivity : AbsToolbarActivity() {
    private var contentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_tools_entry)

        title = "照片清理助手"

        // After recreation the FragmentManager has already restored the fragment here, which keeps
        // a second copy from being stacked.
        contentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (contentFragment == null) {
            // A fresh fragment is built only when the container is empty, and it is not yet added.
            contentFragment = BrineToEntryFragment().also { fragment ->
                val bundle = Bundle()
                bundle.putSerializable("space_context", spaceContext)
                fragment.arguments = bundle
            }
        }
        // This runs only when no fragment was restored into the container.
        // commit() applies asynchronously.
        contentFragment?.takeIf { !it.isAdded }?.let {
            supportFragmentManager.beginTransaction().run {
                replace(R.id.container, it)
                commit()
            }
        }
    }
}
