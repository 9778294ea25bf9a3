/*
 * Logs each play and player state change of the preview video view. A play state of 3 that arrives
 * while the activity's wasPlayingOnPause flag is set pauses the view and clears the flag, so that
 * pause happens once each time the flag is set.
 */
package app.template.preview

import app.helper.StringBuilderHelper
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity
import xyz.doikki.videoplayer.player.BaseVideoView

class TemplatePlayStateListener(
    private val activity: TemplatePreviewActivity,

    ) : BaseVideoView.OnStateChangeListener {
    override fun onPlayStateChanged(i: Int) {
        StringBuilderHelper.log(i,"onPlayStateChanged: ", "TemplatePreview")
        if (activity.wasPlayingOnPause && i == 3) {
            activity.mVideoView.pause()
            activity.wasPlayingOnPause = false

        }

    }

    override fun onPlayerStateChanged(i: Int) {
        StringBuilderHelper.log(i,"onPlayerStateChanged: ", "TemplatePreview")
    }

}
