/*
 * Shows the feedback message list under a toolbar, adding the fragment once and setting a fixed
 * title.
 */
package cn.lorriren.lite.feedback

import android.os.Bundle
import app.feedback.fragment.FeedbackImListFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class MessageImActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_im)
        // On recreation the fragment manager restores the list, so it is not added a second time.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container,
                    FeedbackImListFragment()
                )
                .commit()
        }
        // Taken from a literal rather than a string resource, so the title is the same in every
        // device locale.
        title = "用户反馈"
    }
}
