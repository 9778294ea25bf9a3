/*
 * Shows the image tools fragment under a toolbar, passing it this activity's space context through
 * its arguments.
 */
package cn.lorriren.lite.ep5.ui.my

import android.os.Bundle
import app.mine.ui.MyToolsImageFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class Ep5MyToolsImageActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ep5_image_tool)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, MyToolsImageFragment().also {
                    // The context is stored as a Serializable under the key space_context.
                    // Arguments are kept with the fragment's saved state, so it also reaches a
                    // restored fragment.
                    it.arguments = Bundle().apply { putSerializable("space_context", spaceContext) }
                })
                .commit()
        }
        setTitle(getString(R.string.image_effect_title))

    }

}
