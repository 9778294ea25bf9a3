/*
 * Hosts a single TagPhotosFragment in the container and forwards every activity result to it. The
 * photosFragment getter is the one way to reach the fragment. It caches the instance in
 * tagPhotosFragment and finds one the fragment manager has restored before building a new one. A
 * fragment is added to the container only on first creation; after recreation the restored
 * fragment is found by container id.
 */
package cn.lorriren.lite.ui

import android.content.Intent
import android.os.Bundle
import app.moment.holder.TagPhotosFragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import tc.lorriren.R

class TagPhotosActivity : AppToolbarActivity() {
    /**
     * Backing cache for photosFragment; null until the getter first runs and never cleared
     * afterwards.
     */
    private var tagPhotosFragment: TagPhotosFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Going through the getter means the fragment is found or created here, even if no result
        // has reached it before.
        photosFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment itself, so adding again would put a second copy in the container.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, photosFragment)
                    .commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onCreate", false)
    }

    /**
     * Reuses the fragment already in the container if there is one, else builds it once, passing
     * spaceContext as a serializable argument. Later reads return the same instance.
     */
    val photosFragment: TagPhotosFragment
        get() {
            if (tagPhotosFragment == null) {
                // The as? cast yields null if the container holds a fragment of another type,
                // which falls through to building a new one.
                tagPhotosFragment = supportFragmentManager.findFragmentById(R.id.container) as? TagPhotosFragment
            }
            if (tagPhotosFragment == null) {
                tagPhotosFragment = TagPhotosFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("space_context", spaceContext)
                    }
                }
            }
            // Cannot throw, because the branch above assigns a non-null fragment whenever the
            // lookup found none.
            return tagPhotosFragment!!
        }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.TagPhotosActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
