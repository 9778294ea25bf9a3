/*
 * Shows a photo-movie preview for a set of picked photos, lets the user switch templates from a
 * horizontal list, re-pick photos, and then save or share the result. onCreate connects the
 * pieces: a presenter receives the play fragment's results, the adapter's click listener points
 * back at this activity, and the view model's result stream feeds newly picked assets into the
 * preview. The first asset list comes from TransferCache in onStart. The MenuView callbacks
 * showAssets, showState and setLoading then fill the template list, push material into the preview
 * and toggle the buttons. Both save and share end in startMovieMaking, which starts rendering and
 * hides the editing controls.
 */
package cn.lorriren.lite.ui.photomovie

import android.animation.Animator
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.CommonUtils
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate
import app.home.ResourceIds
import app.synorio.browser.MovieTemplateBrowserPresenter
import app.synorio.browser.TemplateItemClickListener
import synorio.template.list.TemplateAdapter
import app.moment.assets.AssetSelectCallback
import app.moment.assets.AssetSelectViewModel
import app.menu.callback.MakeVideoCoroutine
import app.menu.callback.MenuView
import app.analytics2.PageStay
import app.analytics2.StayTrigger
import app.space.ui2.SpaceNavigatorProxy
import app.cache2.TransferCache
import app.album.ui.JsonPolymorphic.EmptyTypeD as SynoRio
import app.util3.AppUtils
import app.util3.FileUtils2
import app.util3.ThreadUtils
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.core.util.monitor.EventTags
import app.util.executor.ExecutorHolder
import app.anim.AnimatorBuilder
import app.anim.AnimatorEndListener
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import tc.lorriren.R
import java.util.concurrent.TimeUnit

class MovieTemplateBrowserActivity : AppToolbarActivity(), MenuView {
    companion object {
        /**
         * Doubles as the monitor tag and as the TransferCache key read in onStart, so whatever
         * hands assets over must use this same string.
         */
        fun getLogTag(): String {
            return "MovieTemplateBrowserActivity"
        }
    }


    private var viewModel: AssetSelectViewModel? = null
    private val coroutineScope: CoroutineScope = CoroutineHelper.createScope()
    /**
     * Stays null until onStart or the picker supplies a list; onStart treats null as "not loaded
     * yet", and getSelectedAssets turns it into an empty list.
     */
    private var assets: List<AssetEntry>? = null
    private var resultDisposable: Disposable? = null

    var finishMenuItem: MenuItem? = null
    private var shareMenuItem: MenuItem? = null

    /**
     * Set only through selectTemplate; openPhotoPicker reads its photo limits, and while it is
     * null no limit is applied.
     */
    var currentTemplate: SynoRioTemplate? = null
    /**
     * Set on the share path; onDestroy deletes the fromTag path only when this is true and the
     * space is the main one.
     */
    var shareRequested = false
    var fromTag: String? = null

    lateinit var bottomTemplateListAdapter: TemplateAdapter
    private lateinit var playFragment: SynoRioPlayFragment


    /**
     * Moves the adapter highlight to the chosen row, remembers the template and hands it to the
     * preview fragment.
     */
    fun selectTemplate(template: SynoRioTemplate, position: Int) {
        bottomTemplateListAdapter.notifyItemChanged(position)
        bottomTemplateListAdapter.selectedPosition = position
        currentTemplate = template
        playFragment.setTemplate(template)
    }

    override fun getSelectedAssets(): List<AssetEntry> {
        return assets ?: ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_template_browser)
        viewModel = ViewModelProvider(this, spaceHolder).get(AssetSelectViewModel::class.java)
        // The layout must hold a SynoRioPlayFragment under this id, or the cast throws.
        playFragment = supportFragmentManager.findFragmentById(R.id.preview_movie_fragment) as SynoRioPlayFragment
        val previewMovieFragment: SynoRioPlayFragment = playFragment
        val movieTemplateBrowserPresenter = MovieTemplateBrowserPresenter(this)
        previewMovieFragment.resultListener = movieTemplateBrowserPresenter

        // Starts with no templates; showAssets fills the list later and selects an entry.
        bottomTemplateListAdapter = TemplateAdapter(emptyList(), TemplateItemClickListener(this))
        val templatesView = findViewById<RecyclerView>(ResourceIds.templates_view)
        templatesView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        templatesView.adapter = bottomTemplateListAdapter

        findViewById<LinearLayout>(ResourceIds.btn_edit_photo).setOnClickListener { openPhotoPicker() }
        findViewById<Button>(ResourceIds.btn_save).setOnClickListener { onSaveClick() }

        // Assets picked in the selector arrive here and replace the current selection
        resultDisposable = viewModel?.resultSubject?.debounce(1, TimeUnit.SECONDS, ExecutorHolder.getExecutor())!!.observeOn(AndroidSchedulers.mainThread()).doOnNext {
            assets = it
            playFragment.preparePhotos()
        }.subscribe()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onCreate", false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_movie_template_browser, menu);
        finishMenuItem = menu.findItem(R.id.finish)
        finishMenuItem?.isVisible = false

        // The custom action view takes taps instead of the menu item, so its listener sends them
        // back through onOptionsItemSelected.
        shareMenuItem = menu.findItem(R.id.share_to_douyin).setActionView(R.layout.item_share_to_douyin)
        shareMenuItem?.actionView?.setOnClickListener { onShareItemClick() }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops late picker results from reaching a destroyed fragment.
        resultDisposable?.dispose()

        // The scope is cancelled only when its context carries a Job.
        if (coroutineScope.coroutineContext[Job] != null) {
            coroutineScope.cancel()
        }
        if (shareRequested && spaceContext.isMainSpace()) {
            FileUtils2.deleteFilePath(fromTag)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.finish -> {
                onBackPressed()
                return true
            }
            R.id.share_to_douyin -> {
                // If the share target app is missing, a toast is shown and the event is consumed
                // without starting any rendering.
                if (!AppUtils.isDouyinInstalled(this)) {
                    CommonUtils.showToast(this, R.string.sharing_toast_douYinIsNotInstalled)
                    return true
                }
                shareRequested = true
                // Marks the preview as loading before rendering begins.
                playFragment.isLoading = true
                startMovieMaking()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onStart", true)
        super.onStart()
        // onStart runs on every return to the foreground; the null check limits the handover to
        // the first time, after which picker results replace the list.
        if (assets == null) {
            // Assets handed over by the launching screen
            val transfer = TransferCache.getInstance().remove3<Any>(getLogTag())
            if (transfer != null) {
                try {
                    // Only a non-List object fails this cast; element types are not checked here.
                    // On failure the error is logged and assets stays null.
                    assets = transfer.load() as List<AssetEntry>
                    playFragment.preparePhotos()
                } catch (e: ClassCastException) {
                    Monitor.logMonitor(getLogTag(), e.message)
                }

            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onStart", false)
    }

    override fun createToolbarConfig(): PageStay {
        val args = intent.extras
        // The page name carries the "from" extra; for example, "home" gives
        // photo_movie_browser_from_home, and a missing extra gives photo_movie_browser_from_null.
        return PageStay(StayTrigger.ON_DESTROY, "photo_movie_browser_from_" + args?.getString("from"))
    }

    fun startMovieMaking() {
        // The start time is recorded before the rendering coroutine is launched.
        playFragment.makeStartTime = System.currentTimeMillis()
        CoroutineHelper.launch {

            MakeVideoCoroutine(playFragment).run()

        }
        val animator = AnimatorBuilder.of(findViewById<RecyclerView>(ResourceIds.templates_view))
        // Slides the list down by its own height, so a list 200 px tall moves from 0 to 200 px and
        // leaves view; it is made invisible once the animation ends.
        animator.translationY(0.toFloat(), findViewById<RecyclerView>(ResourceIds.templates_view).height.toFloat())
        animator.endListener = object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<RecyclerView>(ResourceIds.templates_view).visibility = View.INVISIBLE
            }
        }
        animator.start()

        findViewById<LinearLayout>(ResourceIds.edit_photos_layout).visibility = View.INVISIBLE
        shareMenuItem?.isVisible = false
    }

    /**
     * While loading, the save button and the share action view become unclickable and drop to half
     * opacity; otherwise both are restored.
     */
    override fun setLoading(loading: Boolean) {
        if (!loading) {
            findViewById<Button>(ResourceIds.btn_save).isClickable = true
            findViewById<Button>(ResourceIds.btn_save).alpha = 1f

            shareMenuItem?.actionView?.let { it.isClickable = true;it.alpha = 1f }
        } else {
            findViewById<Button>(ResourceIds.btn_save).isClickable = false
            findViewById<Button>(ResourceIds.btn_save).alpha = 0.5f

            shareMenuItem?.actionView?.let { it.isClickable = false;it.alpha = 0.5f }
        }
    }

    /**
     * Selects the template whose id matches the intent's template_id. For templates [a, b, c] and
     * id "b", position is 1; with an unknown or absent id it falls back to 0. An empty list clears
     * the adapter and leaves currentTemplate unchanged.
     */
    override fun showAssets(templates: MutableList<SynoRioTemplate>) {
        CommonUtils.logDebug("showTemplates:" + templates)
        bottomTemplateListAdapter.list = templates
        bottomTemplateListAdapter.notifyDataSetChanged()
        if (templates.isNotEmpty()) {
            val templateId = intent.getStringExtra("template_id")
            var position = -1
            for ((index, value) in templates.withIndex()) {
                if (value.templateId == templateId) {
                    position = index
                    break
                }
            }
            if (position < 0) {
                position = 0
            }
            selectTemplate(templates[position], position)
            findViewById<RecyclerView>(ResourceIds.templates_view).scrollToPosition(position)
        }
    }

    override fun showState(state: SynoRioMaterial) {
        // Asserts the main thread before updating the fragment.
        ThreadUtils.assertMainThread()
        playFragment.setMaterial(state)
    }

    override fun showAsset(asset: SynoRioTemplate) {

    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onResume", false)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    private fun openPhotoPicker() {
        Monitor.record(EventTags.PHOTO_MOVIE, "graphSelector", false, 2)

        val photoMax = currentTemplate?.extraInfo?.photo_max
        val photoMin = currentTemplate?.extraInfo?.photo_min

        // Only hand over as many assets as the template can take
        val assets: List<AssetEntry>? = if (
                photoMax != null && photoMax > 0 &&
                photoMax < (this.assets?.size ?: 0)) {
            this.assets?.subList(0, photoMax)
        } else {
            this.assets
        }

        viewModel?.let {
            val spaceContext = it.spaceContext
            val pickMode = SynoRio()
            val callback = AssetSelectCallback(it, assets)
            // Null photo limits are passed to the picker as 0.
            SpaceNavigatorProxy.delegate?.openPickWithCallback(spaceContext, this, pickMode, photoMax ?: 0, photoMin ?: 0, callback, false)
        }
    }

    private fun onSaveClick() {
        startMovieMaking()
    }

    private fun onShareItemClick() {
        // The listener that calls this is attached in onCreateOptionsMenu, so shareMenuItem is
        // already assigned whenever it runs.
        onOptionsItemSelected(shareMenuItem!!)
    }
}
