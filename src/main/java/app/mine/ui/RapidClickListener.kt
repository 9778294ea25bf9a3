package app.mine.ui

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

class RapidClickListener internal constructor(private val wrapper: MyFragment)
    : View.OnClickListener {
    private var lastClickTime = 0L
    private var clickCount = 0
    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        val currentTimeMillis = System.currentTimeMillis()
        // a click more than two seconds after the previous one starts a new count
        if (currentTimeMillis - lastClickTime > 2000L) {
            clickCount = 1
        } else {
            // The gap is measured from the previous click, not the first, so clicks at 0, 1.5 and
            // 3 s count 1, 2, 3. The first click counts 1 because lastClickTime starts at 0.
            clickCount++
        }
        lastClickTime = currentTimeMillis
        wrapper.clickSubject.onNext(clickCount)
    }
}
