/*
 * Hosts VipFragment under the toolbar and passes launch extras on to it. onCreate reads tab,
 * selection and element extras from the intent and, only on a fresh start, copies them into the
 * fragment's arguments under extra_-prefixed keys. As a ThemedActivity, it forwards theme
 * transition values to z_2.a together with the toolbar layout. containerHeight exposes that
 * layout's height to callers.
 */
package cn.lorriren.lite.ui.vip

import android.os.Bundle
import app.base.ui.common.theme.ThemedActivity
import app.vip.VipFragment
import app.space.ui2.ToolbarPosition
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.z_2
import tc.lorriren.R

class VipActivity : AppToolbarActivity(), ThemedActivity {

    /**
     * Does nothing while toolbarLayout is null. The arguments are passed on in a different order,
     * with position placed after start and end.
     */
    override fun applyThemeStyle(position: Int, start: Int, end: Int, rate: Float, positiveOrder: Boolean) {
        toolbarLayout?.let {
            z_2.a(
                it, start, end, position, rate, positiveOrder
            )
        }
    }

    override fun getToolbarPosition(): ToolbarPosition {
        return ToolbarPosition.Z_UNDER_TB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        val fromPageName = intent.getStringExtra("extra_key_from_page") ?: ""
        // Both indices default to 2 when absent and missing strings become empty, so the fragment
        // always receives all five argument keys.
        val tabIndex = intent.getIntExtra("extra_key_tab_index", 2)
        val selectIndex = intent.getIntExtra("select_index", 2)
        val elementType = intent.getStringExtra("element_type") ?: ""
        val elementId = intent.getStringExtra("element_id") ?: ""
        val elementName = intent.getStringExtra("element_name") ?: ""
        // On recreation the fragment manager restores the fragment along with its saved arguments,
        // so no new one is added.
        if (savedInstanceState == null) {
            val vipFragment = VipFragment()
            val b = Bundle()
            b.putInt("extra_tab_index", tabIndex)
            b.putInt("extra_select_index", selectIndex)
            b.putString("extra_element_type", elementType)
            b.putString("extra_element_id", elementId)
            b.putString("extra_element_name", elementName)
            vipFragment.arguments = b
            supportFragmentManager.beginTransaction()
                .add(R.id.container, vipFragment)
                .commit()
        }
        setTitle(getString(R.string.vip_title))
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onCreate", false)
    }

    /**
     * Returns 0 while toolbarLayout is null. It is also 0 before layout, because a view's height
     * stays 0 until it has been laid out.
     */
    val containerHeight: Int
        get() = if (toolbarLayout == null) 0 else toolbarLayout!!.height

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
