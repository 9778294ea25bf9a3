/*
 * Hosts the movie-play fragment for the selected assets and template, passes presenter callbacks
 * on to it, and turns save and favorite taps into a single export through startExport. The
 * fragment reports back through resultListener. onSuccess hides the operate and favorite controls,
 * shares the file directly when the favorite flow asked for it, then sets up the bottom share bar
 * and slides it in. onFailure clears the guards. onStart reloads the asset list from TransferCache
 * under the key MvPreview and asks the fragment to prepare photos when the list has changed.
 */
package cn.lorriren.inspirecreativity.ui.mv

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.result3.IntentResult
import app.cache2.TransferCache
import app.home.ResourceIds as AppIds
import app.res2.LayoutIds as LayoutRes
import app.menu.StringIds
import app.menu.callback.MenuCallback
import app.menu.callback.MenuView
import app.menu.callback.MoviePlayFragment
import app.menu.callback.MvPlayFragment
import app.template.preview.TemplatePreviewPresenter as TemplatePreviewViewModel
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate
import app.anim.AnimatorBuilder
import app.util3.AppUtils
import app.util3.FileUtils2
import app.util3.ThreadUtils
import app.events.Monitor
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar
import cn.lorriren.presentation.ui.widgets.bottom.OnShareTargetCallback
import app.util2.CommonUtils
import java.io.File

/**
 * Plays the movie for the chosen assets and template. It completes at most one export, and the share bar
 * appears only after an export reports a path.
 */
class MvPlayActivity : BaseActivity(), MenuView {
    /**
     * This is set when an export starts and cleared only if it fails, so later save or favorite taps do
     * not start another export.
     */
    private var sharing = false

    /**
     * Holds the asset list loaded from TransferCache in onStart. It is null until then, and
     * readers fall back to an empty list.
     */
    private var assets: List<AssetEntry>? = null

    /**
     * Set by showAsset. onPickPhotoClick does nothing while this is still null.
     */
    private var template: SynoRioTemplate? = null
    private lateinit var templatesVm: TemplatePreviewViewModel
    /**
     * Assigned in onCreate before the result listener is attached. setLoading, startExport and the
     * MenuView callbacks read it, so calling them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playFragment: MvPlayFragment

    /**
     * Set only when onFavoriteClick takes the share path, and cleared in onFailure. While it is
     * true, onSuccess also passes the exported file to CommonUtils.shareVideo.
     */
    private var douyinSharePending = false
    /**
     * Set on the first favorite tap and never cleared in this class. Every later favorite tap only
     * logs the event and returns.
     */
    private var douyinShareClicked = false

    /**
     * The controls stay hidden while loading and also once the fragment reports movieDone. They
     * are shown only when loading has ended and the movie is not done.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading || playFragment.movieDone) {
            findViewById<View>(AppIds.operate_layout).visibility = View.INVISIBLE
            findViewById<View>(AppIds.btn_favorite).visibility = View.INVISIBLE
        } else {
            findViewById<View>(AppIds.operate_layout).visibility = View.VISIBLE
            findViewById<View>(AppIds.btn_favorite).visibility = View.VISIBLE
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onPickPhotoClick(v: View) {
        val assets = assets
        val template = template
        // Opens the preview only after a template has arrived. A missing asset list is passed as
        // an empty one.
        if (template != null) {
            templatesVm.openPreview(spaceContext, this, template, assets ?: emptyList())
        }
    }

    private fun onSaveClick(v: View) {
        startExport()
    }

    private fun onFavoriteClick(v: View) {
        val effectId = intent.getStringExtra("effect_id")
        // Logs on every tap, before the once-only check below.
        Monitor.logGroup34("shareDY", effectId ?: "")
        if (!douyinShareClicked) {
            douyinShareClicked = true
            // When this check fails, the tap is still used up, because douyinShareClicked is
            // already true.
            if (!AppUtils.isDouyinInstalled(this)) {
                CommonUtils.showToast(this, StringIds.sharing_toast_douYinIsNotInstalled)
            } else {
                // This makes onSuccess also hand the exported file to shareVideo.
                douyinSharePending = true
                (playFragment as MoviePlayFragment).isLoading = true
                startExport()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.setLightStatusBar(window, false)
        setContentView(LayoutRes.activity_mv_play)
        val effectId = intent.getStringExtra("effect_id") ?: ""
        // The view model is scoped to this activity, so it lives as long as this screen.
        templatesVm = ViewModelProvider(this).get(TemplatePreviewViewModel::class.java)

        // The effect id travels to the fragment in its arguments bundle.
        val f = MvPlayFragment()
        f.arguments = Bundle().also {
            it.putString("effect_id", effectId)
        }
        playFragment = f

        supportFragmentManager.beginTransaction().add(AppIds.container, f).commit()
        (playFragment as MoviePlayFragment).resultListener = object : MenuCallback {
            // Called when an export finishes. The rating flag is turned on even when no path came
            // back. A null or blank path then returns here, leaving the controls and share bar
            // unchanged.
            override fun onSuccess(path: String?) {
                val store = SettingsStore.getInstance()
                if (!store.ratingOnHomePage) {
                    store.ratingOnHomePage = true
                }
                if (path.isNullOrBlank()) return
                // A usable path hides both controls directly, whatever the loading state is.
                findViewById<View>(AppIds.operate_layout).visibility = View.INVISIBLE
                findViewById<View>(AppIds.btn_favorite).visibility = View.INVISIBLE
                // Only the favorite flow sets this flag, so an export started by save skips the
                // direct share. The flag is not reset here.
                if (douyinSharePending) {
                    val file = File(path)
                    if (file.exists()) {
                        CommonUtils.shareVideo(this@MvPlayActivity, file)
                    } else {
                        CommonUtils.showToast(
                            this@MvPlayActivity,
                            StringIds.sharing_toast_didNotShare_title
                        )
                    }
                }
                findViewById<InlineBottomShareBar>(AppIds.bottom_share_bar).apply {
                    setup(Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "video/*"
                    }, StringIds.sharing_general_share, object : OnShareTargetCallback {
                        override fun onShareSuccess(shareTarget: IntentResult) {
                            // Result codes 0 and 1 both map to WX, 5 to DY, 2 to QQ, and any other
                            // code to UNKNOWN. The key is logged together with the effect id.
                            val key = when (shareTarget.resultCode) {
                                0, 1 -> "WX"
                                5 -> "DY"
                                2 -> "QQ"
                                else -> "UNKNOWN"
                            }
                            Monitor.logGroup34("shareSynorio", key, effectId)
                            val file = File(path)
                            // The file is checked again at share time. For result code 5 it goes
                            // through shareVideo; for any other code, the chosen target's intent
                            // data is sent with a content URI for the file.
                            if (file.exists()) {
                                if (shareTarget.resultCode == 5) {
                                    CommonUtils.shareVideo(this@MvPlayActivity, file)
                                } else {
                                    CommonUtils.startShareIntent(
                                        this@MvPlayActivity,
                                        shareTarget.data,
                                        FileUtils2.getVideoContentUri(this@MvPlayActivity, file)
                                    )
                                }
                            } else {
                                CommonUtils.showToast(
                                    this@MvPlayActivity,
                                    StringIds.sharing_toast_didNotShare_title
                                )
                            }
                        }

                        // A failed share is only logged, using the same code-to-key mapping as
                        // onShareSuccess.
                        override fun onShareFail(shareTarget: IntentResult) {
                            val key = when (shareTarget.resultCode) {
                                0, 1 -> "WX"
                                5 -> "DY"
                                2 -> "QQ"
                                else -> "UNKNOWN"
                            }
                            Monitor.logGroup34("shareSynorio", key, effectId)
                        }

                    })
                }
                // Made visible before animating. The bar then slides from one bar height below its
                // rest position back to zero: a 200px-tall bar starts at translationY 200 and ends
                // at 0.
                findViewById<InlineBottomShareBar>(AppIds.bottom_share_bar).visibility = View.VISIBLE
                AnimatorBuilder.of(findViewById<InlineBottomShareBar>(AppIds.bottom_share_bar))
                    .translationY(findViewById<InlineBottomShareBar>(AppIds.bottom_share_bar).height.toFloat(), 0f)
                    .start()
            }

            // Clears the export guard and the pending direct share, so the next save tap can start
            // a fresh export. douyinShareClicked stays set.
            override fun onFailure() {
                douyinSharePending = false
                sharing = false
                (playFragment as MoviePlayFragment).isLoading = false
            }
        }
        findViewById<View>(AppIds.btn_back).setOnClickListener(this::onBackClick)
        findViewById<View>(AppIds.btn_pick_photo).setOnClickListener(this::onPickPhotoClick)
        findViewById<View>(AppIds.btn_save).setOnClickListener(this::onSaveClick)
        findViewById<View>(AppIds.btn_favorite).setOnClickListener(this::onFavoriteClick)
    }

    override fun onStart() {
        super.onStart()

        // Registers under the key MvPreview each time the activity starts. A null result leaves
        // assets as they were.
        val cache = TransferCache.getInstance().register<Any>("MvPreview", this)
        if (cache != null) {
            try {
                // Because of type erasure, this cast checks only that the object is a List. A
                // non-List object lands in the catch block and is logged.
                val list = cache.load() as List<AssetEntry>
                // An equal list, compared element by element, skips the reload. Coming back with
                // the same selection therefore does not call preparePhotos again.
                if (list == assets) return
                assets = list
                (playFragment as MoviePlayFragment).preparePhotos()
            } catch (e: ClassCastException) {
                Monitor.logMonitor("MvPlayActivity", e.message)
            }
        }
    }

    /**
     * Shared by the save and favorite taps. The first call sets sharing and asks the fragment to
     * build the video; later calls return at once until onFailure clears the flag.
     */
    fun startExport() {
        if (sharing) return
        sharing = true
        playFragment.startMakeVideo()
    }

    override fun showAssets(templates: MutableList<SynoRioTemplate>) {}

    override fun showState(material: SynoRioMaterial) {
        // Material reaches the fragment only on the main thread, and ThreadUtils asserts this.
        ThreadUtils.assertMainThread()
        (playFragment as MoviePlayFragment).setMaterial(material)
    }

    override fun showAsset(template: SynoRioTemplate) {
        // Kept so that onPickPhotoClick can reopen the preview with the same template.
        this.template = template
        (playFragment as MoviePlayFragment).setTemplate(template)
    }

    override fun getSelectedAssets(): List<AssetEntry> {
        // Returns a new empty list when onStart has loaded nothing yet.
        return assets ?: ArrayList()
    }
}
