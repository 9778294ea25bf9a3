/*
 * Shows a two-page introduction carousel and records that it has been shown. Tapping the button
 * returns RESULT_OK to the caller. Pressing back leaves through the normal back handling instead.
 * Each path logs a "confirmGuide" event with its own code.
 */
package cn.lorriren.lite.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.presentation.base.BaseActivity
import com.bumptech.glide.Glide
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.ms.banner.Banner
import com.ms.banner.holder.BannerViewHolder
import tc.lorriren.R

class ExplainActivity : BaseActivity() {

    /**
     * One carousel page: the caption text and the drawable resource shown above it.
     */
    private data class BannerItem(
        val text: String,
        @DrawableRes val drawableId: Int,
    )

    /**
     * Page order in the carousel follows this list; adding an entry adds a page with no other
     * change, since the holder renders any BannerItem.
     */
    private val bannerItems = listOf(
        BannerItem("海量照片，智能分类", R.drawable.ic_login_explain_01),
        BannerItem("共享群，连接你我", R.drawable.ic_login_explain_02),
    )

    /**
     * Builds a fresh view per page from banner_explain_item, which must contain an
     * AppCompatImageView with id image and an AppCompatTextView with id explain_text.
     */
    private class BannerHolder : BannerViewHolder<BannerItem> {
        override fun createView(context: Context, position: Int, data: BannerItem): View {
            val item = data
            // Inflated with a null parent and attachToRoot false, so the returned view is
            // unattached and the banner is left to add it.
            val view = LayoutInflater.from(context).inflate(R.layout.banner_explain_item, null, false)
            // Glide is bound to the page view rather than the activity, so the load follows that
            // view's lifecycle.
            Glide.with(view).load(item.drawableId).into(view.findViewById<AppCompatImageView>(R.id.image))
            view.findViewById<AppCompatTextView>(R.id.explain_text).text = item.text
            return view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain)
        Monitor.logEvent("showGuide")
        // The flag is written as soon as the page is created, so it is already true even if the
        // user leaves with back instead of the button.
        SettingsStore.getInstance().configCache[SettingKey.HAS_SHOW_EXPLAIN_PAGE] = true

        val banner = findViewById<Banner>(R.id.banner)
        banner.setAutoPlay(true)
        banner.setLoop(true)
        // Pages and holder are supplied before start(); autoplay and loop are configured first so
        // playback begins with them in effect.
        banner.setPages(bannerItems, BannerHolder())
        banner.start()

        val button = findViewById<AppCompatButton>(R.id.button)
        button.setOnClickListener { onConfirmClick(it) }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onCreate", false)
    }

    private fun onConfirmClick(view: View) {
        // Code 0 marks leaving through the button, against 1 in onBackPressed.
        Monitor.logEvent("confirmGuide", 0)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * No result is set here, so a caller sees the Activity default of RESULT_CANCELED. The event
     * is logged after super has already begun finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Monitor.logEvent("confirmGuide", 1)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.ExplainActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
