/*
 * Shows the FAQ list under a toolbar, with a menu action that opens the message screen. onCreate
 * reuses a FAQ fragment already in the frame if the fragment manager restored one, or creates a
 * new one, and adds it only on first creation. The menu's feedback item goes through the space
 * navigator delegate.
 */
package cn.lorriren.lite.feedback

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.feedback.fragment.FaqListFragment
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.lite.ui.AppToolbarActivity
import tc.lorriren.R

class FeedbackActivity : AppToolbarActivity() {

    /**
     * Holds the FAQ fragment once onCreate has found or created it.
     */
    var feedbackFragment: FaqListFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setTitle(getString(R.string.question_and_feedback))
        if (feedbackFragment == null) {
            // After recreation the restored fragment is found here and reused, so no second FAQ
            // list is made.
            feedbackFragment = supportFragmentManager.findFragmentById(R.id.frame_layout) as? FaqListFragment ?: FaqListFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        feedbackFragment?.let {
            // The fragment is added only when there is no saved state; otherwise the commit
            // carries no operations.
            if (savedInstanceState == null) transaction.add(R.id.frame_layout, it)
            transaction.commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_faq, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_enter_feedback) {
            // With no delegate set nothing opens, yet the item still counts as handled.
            SpaceNavigatorProxy.delegate?.openMessageIm(this)
            true
        } else {
            // Any other item, such as toolbar navigation, goes to the base handling.
            super.onOptionsItemSelected(item)
        }
    }
}
