/*
 * Hosts a ShareSpaceFragment under the toolbar and takes theme callbacks as a ThemedActivity.
 * getToolbarPosition returns Z_UNDER_TB. On first creation, the activity passes its spaceContext
 * to a new fragment in the arguments under "space_context" and adds that fragment to
 * R.id.space_container. applyThemeStyle passes gradient values to the toolbar layout, and
 * contentHeight reports that layout's height.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle

import app.share.space.ShareSpaceFragment
import app.base.ui.common.theme.ThemedActivity
import app.space.ui2.ToolbarPosition

import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import core.util.CommonUtils

import tc.lorriren.R

class SharedSpaceActivity : AbsToolbarActivity(), ThemedActivity {

    /**
     * Set only on first creation, so after recreation it stays null even though the fragment
     * manager restores the fragment.
     */
    var spaceFragment: ShareSpaceFragment? = null

    /**
     * Theme values reach the toolbar only when a toolbar layout exists. They are passed in the
     * order startColor, endColor, position.
     */
    override fun applyThemeStyle(position: Int, startColor: Int, endColor: Int, rate: Float, positiveOrder: Boolean) {
        // Does nothing when there is no toolbar layout.
        toolbarLayout?.let {
            CommonUtils.applyBackgroundStyle(it, startColor, endColor, position, rate, positiveOrder)
        }
    }

    override fun getToolbarPosition(): ToolbarPosition = ToolbarPosition.Z_UNDER_TB
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_space)
        if (savedInstanceState == null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            // The Elvis operator reuses an instance already held and builds a new one otherwise.
            // Whichever instance results is added to the transaction and stored in spaceFragment.
            spaceFragment = (spaceFragment ?: ShareSpaceFragment().apply {
                arguments = Bundle().apply {
                    // Kept in the fragment's arguments, so the fragment can read it again after it
                    // is recreated.
                    putSerializable("space_context", this@SharedSpaceActivity.spaceContext)
                }
            }).also {
                beginTransaction.add(R.id.space_container, it)
            }
            beginTransaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onCreate", false)
    }

    /**
     * Returns 0 when there is no toolbar layout, and also before the layout has been measured,
     * because a view's height is 0 until layout.
     */
    val contentHeight: Int get() = toolbarLayout?.height ?: 0

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.SharedSpaceActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
