package cn.lorriren.lite.ep5.ui.my

import android.os.Bundle
import app.mine.ui.MyToolsVideoFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class Ep5MyToolsVideoActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ep5_video_tool)
        // The fragment is added only on first creation, with no arguments; on recreation the
        // fragment manager restores the existing one.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container,
                    MyToolsVideoFragment()
                )
                .commit()
        }
        // The title is set on every creation, whether or not the fragment was just added.
        setTitle(getString(R.string.preview_icon_photo_movie))

    }

}
