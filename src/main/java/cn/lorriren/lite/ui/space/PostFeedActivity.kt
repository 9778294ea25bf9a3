/*
 * Hosts a PostFeedFragment under a toolbar. onCreate reads an origin space, a source string and
 * two ints from the intent. On a fresh start only, it builds the fragment with the activity's
 * spaceContext as the target and those intent values, logs the from and to ids, and adds the
 * fragment to R.id.container. When the activity is recreated, the fragment manager restores the
 * fragment instead, and feedFragment stays null.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle

import app.space.ui.PostFeedFragment
import app.space.SpaceContext
import app.util3.Logger2 as Logger

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import tc.lorriren.R

class PostFeedActivity : AbsToolbarActivity() {
    private var feedFragment: PostFeedFragment? = null

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onCreate", true)
        super.onCreate(bundle)
        title = "发布动态"
        setContentView(R.layout.post_feed_activity)
        // When the extra is absent, the activity falls back to SpaceContext.mySpace.
        val fromSpace = intent.getSerializableExtra("key_from_space") ?: SpaceContext.mySpace
        // A missing source string becomes an empty string instead of null.
        val from = intent.getStringExtra("extra_key_from_page") ?: ""
        // Both int extras default to 0 when absent.
        val sourceType = intent.getIntExtra("extra_key_no_backup_num", 0)

        val sourceId = intent.getIntExtra("extra_key_amount", 0)


        // bundle is null only on first creation; skipping this block on recreation keeps a second
        // fragment from being stacked over the restored one.
        if (bundle == null) {
            val spaceContext = this.spaceContext
            // Throws ClassCastException if the extra holds some other Serializable type.
            val fromSpace1 = fromSpace as SpaceContext

            val fragment = PostFeedFragment().apply {
                setSpaceContext(spaceContext)
                this.fromSpaceContext = fromSpace1
                this.source = from
                this.sourceType = sourceType
                this.sourceId = sourceId
            }

            Logger.info("PostFeedFragment", "from: ${fromSpace1.id}, to: ${spaceContext.id}")
            this.feedFragment = fragment

            // commit is asynchronous, so the fragment attaches after onCreate returns.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, feedFragment!!).commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.PostFeedActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
