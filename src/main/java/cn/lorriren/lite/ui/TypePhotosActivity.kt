/*
 * Shows a TypePhotoFragment in the container. When the launching intent carries "recycler" true,
 * it also inflates a pinned bar giving the number of days before recycled photos are deleted. The
 * mode is read once in onCreate and kept in recyclerMode. The fragment is added only on first
 * creation.
 */
package cn.lorriren.lite.ui

import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView
import account.entity.UserProfileManager
import app.moment.holder.TypePhotoFragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class TypePhotosActivity : AppToolbarActivity() {

    /**
     * Mirrors the "recycler" intent extra; false until onCreate reads it.
     */
    var recyclerMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_photo)

        // A missing extra is treated as false, so the pinned bar is not shown.
        recyclerMode = intent.getBooleanExtra("recycler", false)

        if (recyclerMode) {
            // The layout must be set on the stub before inflate(). After inflation the stub leaves
            // the hierarchy, so the stub lookups work only on this first pass.
            findViewById<ViewStub>(R.id.stub_pinned_bar).layoutResource = R.layout.layout_recycler_pinned_bar
            findViewById<ViewStub>(R.id.stub_pinned_bar).inflate()
            // tv_info_pinned_bar exists only once the stub has been inflated, which is why this
            // lookup sits inside the recyclerMode branch.
            findViewById<TextView>(R.id.tv_info_pinned_bar).text = getString(
                R.string.recycler_photos_will_be_deleted_in_x_days,
                UserProfileManager.currentUser().trashShowDays
            )
        }

        // Skipped on recreation, where the fragment manager restores the fragment already in the
        // container.
        if (null == savedInstanceState) {
            val fragment = TypePhotoFragment()
            // The fragment gets an empty arguments Bundle; nothing about recycler mode is passed
            // through it.
            fragment.arguments = Bundle()
            supportFragmentManager.beginTransaction().
            add(R.id.container, fragment).commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TypePhotosActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
