/*
 * Tracks rapid repeated clicks on a view and publishes each running count to the host fragment's
 * clickCountSubject.
 */
package app.settings

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

/**
 * 连续点击计数：与上次点击间隔不超过 2 秒时累加，否则重新从 1 开始，并发送当前次数
 */
class DoubleClickListener(val host: SettingsFragment) : View.OnClickListener {
    private var lastClickTime: Long = 0
    private var clickCount: Int = 0

    override fun onClick(view: View) {
        ClickAgent.onClick(view)
        val now = System.currentTimeMillis()
        // Clicks at t, t+1500 and t+3600 ms give 2 then 1 on the later two; a gap of exactly 2000
        // still counts up.
        if (now - lastClickTime > 2000) {
            clickCount = 1
        } else {
            clickCount++
        }
        lastClickTime = now

        // Every click emits, not just double clicks, so subscribers decide which count matters.
        host.clickCountSubject.onNext(clickCount)
    }
}
