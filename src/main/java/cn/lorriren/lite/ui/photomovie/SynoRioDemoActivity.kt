/*
 * Provides a small test screen with two controls. A button opens the movie template browser with
 * no template, source or extra arguments. A switch shows and updates the stored movie-template
 * channel test flag in SettingsStore. The lifecycle overrides only wrap the superclass calls with
 * tracing marks.
 */
package cn.lorriren.lite.ui.photomovie

import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.home.ResourceIds
import app.space.ui2.SpaceNavigatorProxy
import app.prefs2.SettingsStore
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class SynoRioDemoActivity : AbsToolbarActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_movie_demo)

        findViewById<Button>(ResourceIds.photo_movie_browser).setOnClickListener { openMovieBrowser() }
        // The switch is set from the stored flag before its listener is attached, so this initial
        // value is not written back to the store.
        findViewById<SwitchCompat>(ResourceIds.template_switch).isChecked = SettingsStore.getInstance().isMovieTemplateChannelTest
        findViewById<SwitchCompat>(ResourceIds.template_switch).setOnCheckedChangeListener { buttonView, isChecked -> onTemplateSwitchChanged(buttonView, isChecked) }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onCreate", false)
    }

    private fun openMovieBrowser() {
        // All three optional arguments are passed as null, so the browser opens without a
        // preselected template.
        SpaceNavigatorProxy.delegate?.openMovieTemplateBrowserWithId(this, null, null, null)
    }

    companion object {
        /**
         * Writes the new switch state to the store on every change; buttonView is not used.
         */
        private fun onTemplateSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
            SettingsStore.getInstance().setMovieTemplateChannelTest(isChecked)
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.SynoRioDemoActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
