/*
 * Hosts the feedback form screen, setting its title and logging a page-entry event each time it is
 * created. The companion start helper launches it with the current space context and an origin
 * tag. Other screens may start it for a result with the same extras instead. Pressing back reports
 * RESULT_CANCELED to whoever started it.
 */
package cn.lorriren.lite.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.events.Monitor
import app.space.SpaceContext
import tc.lorriren.R

class FeedbackPosterActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_poster)
        // Logged on every creation, so a recreated activity logs the event again.
        Monitor.logEvent("enterFeedbackPage")
        title = "用户反馈"
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onCreate", false)
    }

    companion object {
        /**
         * A null context is rejected with IllegalArgumentException, while a null from is passed
         * through as the extra. Because this uses startActivity, the caller receives no result
         * from the screen.
         */
        fun start(context: Context?, from: String?) {
            if (null == context) {
                throw IllegalArgumentException("input data Illegal")
            }
            val starter = Intent(context, FeedbackPosterActivity::class.java)
            starter.putExtra("space_context", SpaceContext.current())
            starter.putExtra("from", from)
            context.startActivity(starter)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
