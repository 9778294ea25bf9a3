/*
 * Hosts an AssetsPhotosFragment and hands it a list of texts through TextsProvider. On first
 * creation the list comes from a TransferCache entry keyed by the "random_tag" long extra. After
 * recreation it comes from the state that onSaveInstanceState wrote. If neither yields a list, the
 * activity shows a toast and finishes.
 */
package cn.lorriren.lite.ui.search

import android.os.Bundle
import app.cache2.TransferCache
import app.base.home.main.moment.AssetsPhotosFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.CommonUtils
import tc.lorriren.R

class SpecifyAssetsPhotosActivity : AbsToolbarActivity(), AssetsPhotosFragment.TextsProvider {

    /**
     * Stays null until onCreate finds a list, so getTexts returns an empty list before then or on
     * the error path.
     */
    private var texts: List<String>? = null

    override fun getTexts(): List<String> {
        return texts ?: listOf()
    }

    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.specify_assets_photos_activity)
        val randomTag = intent.getLongExtra("random_tag", 0)
        // After recreation the list comes back from the saved state instead of the cache.
        val saved = bundle?.getStringArrayList("saved_texts")
        // The cache is read only when no saved list exists, so a recreated activity never touches
        // it.
        val remove = if (saved == null) TransferCache.getInstance().remove3<Any>(randomTag) else null
        val data = saved ?: remove?.load()
        // Anything that is not a List, including a null from a missing cache entry, takes the
        // error path below.
        if (data is List<*>) {
            val list: MutableList<String> = ArrayList()
            // Elements that are not strings are skipped, so a list holding "a", 3 and "b" becomes
            // "a" and "b".
            for (next in data) {
                if (next is String) {
                    list.add(next)
                }
            }
            texts = list
            title = intent.getStringExtra("extra_title")
            val intExtra = intent.getIntExtra("key_fragment_extra", 0)
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores the one already there.
            if (bundle == null) {
                val supportFragmentManager = supportFragmentManager
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = AssetsPhotosFragment()
                val args = Bundle()
                // The fragment gets the same "key_fragment_extra" value this activity received,
                // defaulting to 0.
                args.putInt("key_fragment_extra", intExtra)
                fragment.arguments = args
                transaction.add(R.id.container, fragment)
                transaction.commit()
            }
            ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onCreate", false)
            return
        }
        CommonUtils.showToast(this, "数据出错!")
        finish()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onCreate", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putStringArrayList needs an ArrayList, hence the copy. Nothing is saved while texts is
        // null, so a recreated instance would fall back to the cache.
        texts?.let { outState.putStringArrayList("saved_texts", ArrayList(it)) }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
