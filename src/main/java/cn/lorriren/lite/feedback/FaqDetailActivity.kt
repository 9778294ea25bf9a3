/*
 * Shows one FAQ entry passed in the launching intent, with its content rendered as HTML, and
 * offers a menu action that opens the feedback form. The form is started for a result under
 * request code 1. When it comes back with RESULT_OK, this screen passes that result and its data
 * on to its own caller and closes, so a successful post unwinds both screens. Trace calls mark the
 * entry and exit of the lifecycle callbacks.
 */
package cn.lorriren.lite.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.space.SpaceContext
import s.b.model.FaqItem
import app.home.ResourceIds
import tc.lorriren.R

class FaqDetailActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_detail)
        // The item arrives as a Parcelable under the key "data"; when it is missing, the title and
        // content views keep whatever the layout defines.
        val faqItem = intent.getParcelableExtra<FaqItem>("data")
        if (faqItem != null) {
            findViewById<TextView>(ResourceIds.faq_title).text = faqItem.title
            // Content is parsed as HTML markup, so tags in it are rendered rather than shown as
            // literal text.
            findViewById<TextView>(ResourceIds.faq_content).text =
                Html.fromHtml(faqItem.content)
        }
        title = "常见问题"
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onCreate", false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_faq, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_enter_feedback -> {
                val intent = Intent(this, FeedbackPosterActivity::class.java)
                intent.putExtra("from", "faq")
                intent.putExtra("space_context", SpaceContext.current())
                // Request code 1 must match the check in onActivityResult; the extras mirror the
                // ones FeedbackPosterActivity.start sets.
                startActivityForResult(intent, 1)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FaqDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
