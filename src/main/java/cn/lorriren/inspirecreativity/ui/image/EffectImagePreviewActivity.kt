/*
 * Hosts the preview fragment for one effect applied to one asset. On a fresh start, onCreate reads
 * effect_id, asset_id and effect_name from the intent. If any of them is missing, it shows a
 * message and finishes; otherwise it adds EffectImagePreviewFragment with the same three keys as
 * arguments. A single toolbar action and the back key both log a discardPhoto event with effectId
 * and then leave the screen.
 */
package cn.lorriren.inspirecreativity.ui.image

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.effect.preview.EffectImagePreviewFragment
import app.events.Monitor
import app.home.ResourceIds as AppIds
import app.res2.LayoutIds as LayoutRes
import app.menu.StringIds
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity

class EffectImagePreviewActivity : AbsToolbarActivity() {

    /**
     * Kept as a field only for the events logged in onOptionsItemSelected and onBackPressed.
     */
    private var effectId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.effect_image_preview_activity)

        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val effectIdExtra = intent?.getStringExtra("effect_id")
            effectIdExtra?.let {
                effectId = it
            }
            val assetId = intent?.getStringExtra("asset_id")
            val effectName = intent?.getStringExtra("effect_name")
            if (effectIdExtra == null || assetId == null || effectName == null) {
                CommonUtils.showMessage(this, "参数错误，缺少模板或素材！")
                Logger2.errorMsg("EffectImagePreviewActivity", "effect id or asset id is null or effect name is null")
                finish()
                return
            }


            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .add(
                    AppIds.container,
                    EffectImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putString("effect_id", effectIdExtra)
                            putString("effect_name", effectName)
                            putString("asset_id", assetId)
                        }
                    })

            transaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item was added without an id, so it is recognised by comparing its title with the
        // string resource.
        if (getString(StringIds.re_pick_photos) == item.title) {
            Monitor.logGroup34("discardPhoto", "back", effectId)
            // Calling super skips this class's onBackPressed, so this path logs "back" instead of
            // "cancel" and does not set RESULT_OK here.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menu.add(StringIds.re_pick_photos)
            // getItem(0) is the item just added, provided nothing earlier filled this menu.
            menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        Monitor.logGroup34("discardPhoto", "cancel", effectId)
        // The caller receives RESULT_OK on this path before the screen finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
