/*
 * Hosts a moment list under a toolbar and titles the screen with how many spaces there are. The
 * list fragment, given this activity's space context, is added only on first creation. On every
 * creation, recreation included, the spaces are loaded in a coroutine and their count is then put
 * into the title on the main thread.
 */
package cn.lorriren.lite.ep5.ui.moment

import android.os.Bundle
import app.coroutine.CoroutineHelper
import app.moment.ui2.MomentListFragment
import app.space.di.ServiceLocator
import cn.lorriren.presentation.base.AbsToolbarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R

class Ep5MomentActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ep5_moment)
        // A null state means first creation; after recreation the fragment manager restores the
        // list itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, MomentListFragment().also { it.spaceContext = spaceContext })
                .commit()
        }

        val spaceRepository = ServiceLocator.component().spaceRepository()
        // Room refuses the main thread: the spaces are read on a worker, the title set on the main one.
        CoroutineHelper.launch {
            val spaces = spaceRepository.getSpaces()
            withContext(Dispatchers.Main) { setTitle(getString(R.string.moment_ep5, spaces.size)) }
        }
    }
}
