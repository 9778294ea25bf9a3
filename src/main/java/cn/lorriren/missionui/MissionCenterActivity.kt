/*
 * Shows the mission center as a full-screen activity that sets a content layout and a toolbar
 * layout, then places a MissionCenterFragment in the container. Theme changes restyle only the
 * toolbar background, and containerHeight reports the toolbar's measured height.
 */
package cn.lorriren.missionui

import android.os.Bundle
import android.widget.TextView

import app.mission.ui.MissionCenterFragment
import app.space.ui2.ToolbarPosition
import app.base.ui.common.theme.ThemedActivity

import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.AsyncLoadingHelper

import core.util.CommonUtils

class MissionCenterActivity : AbsToolbarActivity(), ThemedActivity {
    lateinit var loadingHelper: AsyncLoadingHelper

    override fun applyThemeStyle(
        oldMode: Int,
        newMode: Int,
        oldTheme: Int,
        progress: Float,
        animated: Boolean,
    ) {
        // Skipped when no toolbar layout is set, so a theme change arriving before one exists does
        // nothing.
        if (toolbarLayout != null) {
            CommonUtils.applyBackgroundStyle(
                toolbarLayout!!,
                newMode,
                oldTheme,
                oldMode,
                progress,
                animated,
            )
        }
    }

    override fun getToolbarPosition() = ToolbarPosition.Z_UNDER_TB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_mission_center_activity)

        setToolbarLayout(R.layout.layout_mission_center_toolbar)

        CommonUtils.setFullScreenFlags(window)

        // On recreation the fragment manager restores the earlier fragment, so adding only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val t = fm.beginTransaction()
            t.add(
                R.id.container,
                MissionCenterFragment(),
            )
            t.commit()
        }
    }

    override fun setTitleColor(color: Int) {
        // The title color is applied to the mission_center_title view rather than to the window
        // title.
        findViewById<TextView>(R.id.mission_center_title).setTextColor(color)
    }

    val containerHeight: Int get() {
        // Reads 0 when there is no toolbar layout and also before the toolbar has been laid out.
        return if (toolbarLayout != null) toolbarLayout!!.height else 0
    }
}
