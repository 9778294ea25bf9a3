/*
 * Shows one moment: a cover with its title and date range, a grid fragment of its photos, and a
 * preview-movie fragment on top. onCreate reads the moment id, builds the view model and adds both
 * fragments, and onResume loads the moment off the main thread. The load is handled on the main
 * thread in a fixed order: store the entry, refresh the cover, then prepare the preview photos.
 * Templates and material arrive through the MenuView callbacks and are passed to the preview
 * fragment. The cover and bottom button both open the template browser with the moment's cached
 * assets and the chosen template id.
 */
package cn.lorriren.lite.ui.moment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment
import cn.lorriren.standard.ui.widget.ProportionFrameLayout
import cn.lorriren.standard.ui.widget.ProportionImageView
import cn.lorriren.standard.ui.widget.Proportional

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import com.bumptech.glide.request.RequestOptions

import io.reactivex.disposables.Disposable

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.monitor2.DebugLogger
import app.events.TraceType as EventSource
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.moment.importer.MomentEntry
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.home.ResourceIds
import app.moment.ui2.MomentDetailFragment
import app.moment.ui2.MomentItemsHelper
import app.moment.ui2.ToggleViewModel
import app.menu.callback.MenuView
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate
import app.ui.transform.MaskTransformation
import app.space.ui2.SpaceNavigatorProxy
import app.analytics2.ServiceReporter

import tc.lorriren.R

class MomentAssetsActivity : AppToolbarActivity(), MenuView {
    /**
     * Set only by the onResume load chain. getSelectedAssets and refreshCoverView read it, so both
     * depend on a load having completed first.
     */
    private var currentMomentEntry: MomentEntry? = null
    /**
     * Filled lazily by getMomentAssets and kept for the activity's lifetime, so later calls return
     * the same list.
     */
    private var assetEntries: List<AssetEntry>? = null
    /**
     * Set with templateIndex by the first showAssets call that arrives while either is still null.
     * Both click handlers read the pair to find the chosen template id.
     */
    private var templates: List<SynoRioTemplate>? = null
    private var templateIndex: Int? = null
    /**
     * Either restored by the fragment manager after recreation or created in onCreate. Every
     * callback that reaches the preview uses it with !!.
     */
    private var moviePlayFragment: SynoRioPlayFragment? = null
    /**
     * Created in onCreate only after the moment id check passes. Methods reached after an early
     * finish must not touch it.
     */
    private lateinit var vm: ToggleViewModel
    private var momentId: String? = null
    /**
     * Cancelled in both onPause and onDestroy.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineHelper.createScope()
    /**
     * Copied into the preview fragment's arguments under "mute_on_preview".
     */
    private val muteOnPreview = true

    private fun setMomentEntry(momentEntry: MomentEntry?) {
        currentMomentEntry = momentEntry
    }

    /**
     * The parameter is not read. The entry comes from currentMomentEntry, which the previous
     * doOnNext step has just set. All of this is skipped when the context is no longer valid for
     * image loading or no entry is stored.
     */
    private fun refreshCoverView(loadedEntry: MomentEntry?) {
        DebugLogger.trace(30)
        Logger2.debug("MomentAssetsActivity", "activity refreshcoverview")
        if (ImageLoader2.isContextValid(this)) {
            val momentEntry = currentMomentEntry
            if (momentEntry != null) {
                // When no cover entry is found, the placeholder resource is shown directly instead
                // of starting a Glide request.
                val entry = vm.storage.findCoverEntry(momentEntry, true)
                val placeholder = ImageLoader2.defaultCoverRes
                if (entry != null) {
                    // The model carries the cover container's current width and height, so the
                    // image is requested at the size the container has when this runs.
                    val model: AssetEntryModel = AssetEntryModel(entry,
                        findViewById<FrameLayout>(ResourceIds.cover_layout).width,
                        findViewById<FrameLayout>(ResourceIds.cover_layout).height)

                    val requestBuilder = com.bumptech.glide.Glide.with(this).asDrawable().load(model)
                    val options = ImageLoader2.defaultOptions()
                    // The same resource serves as both placeholder and error image. The result is
                    // center-cropped, then masked with the gradient drawable.
                    val request = requestBuilder.apply(
                        (options.placeholder(placeholder).error(placeholder) as RequestOptions)
                            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MaskTransformation(this,
                                R.drawable.foreground_gradient_30_to_0_up))
                    )
                    request.into(findViewById<ProportionImageView>(ResourceIds.cover))
                } else {
                    findViewById<ProportionImageView>(ResourceIds.cover).setImageResource(placeholder)
                }
                val customTitle = momentEntry.moment.customTitle
                // A non-empty custom title wins over the moment's own title.
                val momentTitle = if (TextUtils.isEmpty(customTitle)) momentEntry.moment.title else customTitle
                findViewById<TextView>(ResourceIds.moment_title)!!.setText(momentTitle)
                val timeRange = momentEntry.date
                if (timeRange != null) {
                    val startText = MomentItemsHelper.formatFullDate(timeRange.start)
                    // A range gets a suffix only when end is non-empty and differs from start. For
                    // example, a start of day A and an end of day B give formatFullDate(A) + "-" +
                    // formatMonthDay(B). An equal or empty end gives just the full start date.
                    val dateText = if (!TextUtils.isEmpty(timeRange.end) && timeRange.end != timeRange.start) startText+"-"+
                            MomentItemsHelper.formatMonthDay(timeRange.end)
                        else startText
                    findViewById<TextView>(ResourceIds.moment_sub_title).visibility =  View.VISIBLE
                    findViewById<TextView>(ResourceIds.moment_sub_title)!!.text = dateText
                } else {
                    findViewById<TextView>(ResourceIds.moment_sub_title).visibility = View.GONE
                }
                // Listeners are rebound on every refresh, so they always capture the most recently
                // loaded entry.
                findViewById<FrameLayout>(ResourceIds.cover_layout)
                    .setOnClickListener { view -> onPlayButtonClick(momentEntry, view) }
                findViewById<ConstraintLayout>(ResourceIds.goto_photo_movie_browser).setOnClickListener{
                    view->onBottomButtonClick(momentEntry,view)
                }
            }
        }
    }

    private fun playPreviewMovie(momentEntry: MomentEntry) {
        // The entry argument is unused. The fragment is asked to prepare its photos once the
        // moment has loaded.
        moviePlayFragment!!.preparePhotos()
    }

    override fun getSelectedAssets(): List<AssetEntry> {
        // Throws if called before the first load in onResume has stored an entry.
        val momentEntry = currentMomentEntry!!
        return getMomentAssets(momentEntry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onCreate", true)
        Monitor.record(EventSource.MOMENT_ASSETS, "enter", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_assets_activity)
        // The status bar colour is set only on API 21 and later, where Window.statusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = -0x1
        }
        momentId = intent.getStringExtra("moment_id")
        // A missing or empty id shows a toast and finishes before vm is created. The trace end
        // call is repeated here because the method returns early.
        if (TextUtils.isEmpty(momentId)) {
            android.widget.Toast.makeText(this, "数据错误", android.widget.Toast.LENGTH_SHORT).show()
            Logger2.errorMsg("MomentAssetsActivity", "momentId: $momentId")
            finish()
            ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onCreate", false)
            return
        }
        Logger2.verbose("MomentAssetsActivity", "momentId: $momentId")
        vm = ViewModelProvider(this, spaceHolder).get((ToggleViewModel::class.java))
        title = ""
        findViewById<ProportionImageView>(ResourceIds.cover).setProportion(1.0f, coverProportion)
        // On recreation the fragment manager restores the grid fragment itself, so it is added
        // only on a first start to avoid a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment =
                MomentDetailFragment()
            val bundle1 = Bundle()
            bundle1.putString("moment_id", momentId)
            fragment.arguments = bundle1
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(R.id.mosaic_view, fragment)
            transaction.commit()
        }
        Logger2.debug("MomentAssetsActivity",
            "cover top " + findViewById<FrameLayout>(ResourceIds.cover_layout).top)
        // Posted so the translation runs after the cover has had a chance to be measured.
        findViewById<FrameLayout>(ResourceIds.cover_layout).post { updateCoverLayout() }
        findViewById<FrameLayout>(ResourceIds.preview_movie_fragment).visibility = View.VISIBLE
        findViewById<ProportionImageView>(ResourceIds.cover).visibility = View.GONE
        // A fragment found in the container after recreation is reused, so it keeps its state.
        moviePlayFragment = supportFragmentManager.findFragmentById(R.id.preview_movie_fragment) as? SynoRioPlayFragment
        if (moviePlayFragment == null) {
            val fragment = SynoRioPlayFragment()
            moviePlayFragment = fragment
            val bundle1 = Bundle()
            val mute = muteOnPreview
            // Both flags go into one bundle, so the fragment ends up with mute_on_preview true and
            // make_video false.
            bundle1.putBoolean("mute_on_preview", mute)
            fragment.arguments = bundle1
            bundle1.putBoolean("make_video", false)
            fragment.arguments = bundle1

            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(R.id.preview_movie_fragment, fragment)
            transaction.commit()
            // The width-proportion flag is set only when the play layout implements Proportional.
            if (findViewById<ProportionFrameLayout>(ResourceIds.fragment_synorio_play_layout) is Proportional) {
                findViewById<ProportionFrameLayout>(ResourceIds.fragment_synorio_play_layout).setUseWidthProportion(
                    true
                )
            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onCreate", false)
    }

    public override fun onDestroy() {
        super.onDestroy()
        val coroutineContext = coroutineScope.coroutineContext
        // CoroutineScope.cancel throws when the context holds no Job, so the check guards that
        // case.
        if (coroutineContext[Job] != null) coroutineScope.cancel()
    }

    public override fun onPause() {
        super.onPause()
        // Clearing disposes the load started in onResume, so a load still running when the screen
        // pauses is dropped. The next resume starts a fresh one.
        compositeDisposable.clear()
        val coroutineContext = coroutineScope.coroutineContext
        if (coroutineContext[Job] != null) coroutineScope.cancel()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onResume", true)
        super.onResume()
        Logger2.debug("MomentAssetsActivity", "activity onResume")
        val viewModel = vm
        val id = momentId
        Logger2.debug("MomentViewModel", "getMomet, momentId: $id")
        // Loading runs on the shared executor and results come back on the main thread. The
        // doOnNext steps must stay in this order, because refreshCoverView reads the entry that
        // setMomentEntry stores. Errors skip those steps and go to showLoadError.
        val disposable: Disposable = viewModel.storage.loadMomentById(id).subscribeOn(ExecutorHolder.getExecutor())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { loaded -> setMomentEntry(loaded) }
            .doOnNext { loaded -> refreshCoverView(loaded) }
            .doOnNext { loaded -> playPreviewMovie(loaded) }
            .subscribe(
                io.reactivex.functions.Consumer<MomentEntry> { loaded -> onMomentLoaded(loaded) },
                io.reactivex.functions.Consumer<Throwable> { error -> showLoadError(error) })
        compositeDisposable.add(disposable)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onResume", false)
    }

    private fun updateCoverTranslation() {
       Logger2.debug("MomentAssetsActivity",
           "transitionPlayerLayout cover top " + findViewById<FrameLayout>(ResourceIds.cover_layout).top)
        val layoutParams: ViewGroup.LayoutParams = findViewById<FrameLayout>(ResourceIds.mosaic_view).layoutParams
        val topMargin = (layoutParams as ConstraintLayout.LayoutParams).topMargin
        // When the height is not yet known, a global layout listener is registered instead.
        // onCoverLaidOut reruns this method and then removes the listener, so it fires only once.
        if (findViewById<FrameLayout>(ResourceIds.cover_layout).height <= 0) {
            // The cover has not been measured yet; retry once layout is done.
            lateinit var listener : ViewTreeObserver.OnGlobalLayoutListener
            listener =  ViewTreeObserver.OnGlobalLayoutListener{ onCoverLaidOut(listener) }
            findViewById<FrameLayout>(ResourceIds.cover_layout).viewTreeObserver.addOnGlobalLayoutListener(
                listener
            )
            return
        }
        // Moves the cover up by half of its height minus the grid's top margin. For example, a
        // height of 600 and a margin of 200 give a translation of -200.
        findViewById<FrameLayout>(ResourceIds.cover_layout).translationY =
            -(findViewById<FrameLayout>(ResourceIds.cover_layout).height - topMargin).toFloat() / 2
        Logger2.debug("MomentAssetsActivity",
            "height: " + findViewById<FrameLayout>(ResourceIds.cover_layout).height)
        Logger2.debug("MomentAssetsActivity", "topMargin: $topMargin")
        Logger2.debug("MomentAssetsActivity",
            "trans: " + findViewById<FrameLayout>(ResourceIds.cover_layout).translationY)
    }

    private fun showLoadError(obj: Throwable) {
        obj.printStackTrace()
        android.widget.Toast.makeText(this, "数据错误", android.widget.Toast.LENGTH_SHORT).show()
    }

    private fun onMomentLoaded(momentEntry: MomentEntry?) {
        // All work for a loaded moment is done in the earlier steps of the chain.
    }

    private fun updateCoverLayout() {
        updateCoverTranslation()
    }

    private fun onCoverLaidOut(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        updateCoverTranslation()
        findViewById<FrameLayout>(ResourceIds.cover_layout).viewTreeObserver.removeOnGlobalLayoutListener(
            listener
        )
    }

    /**
     * The view argument is unused. This differs from onPlayButtonClick only in the label sent with
     * the event.
     */
    private fun onBottomButtonClick(momentEntry: MomentEntry, view: View) {
        val i = templateIndex
        // templateId stays null when no template has been picked yet or the list is empty. It is
        // sent as an empty string to openSynoRio.
        val templateId = if (i == null || i < 0) {
            null
        } else {
            val list = templates
            if (list != null && list.isNotEmpty()) {
                (list[i] as SynoRioTemplate).templateId
            } else null
        }
        // The event is reported before navigation, and the template id logged here may be null.
        ServiceReporter(spaceContext)
            .reportEvent("clickStoryPlay",
                "底部按钮")
        Monitor.logGroup34("synorio", 1, templateId)
        val list = getMomentAssets(momentEntry)
        val str = templateId ?: ""
        SpaceNavigatorProxy.delegate?.openMovieTemplateBrowserWithId(this, list, str, "moment_photos")

    }

    private fun onPlayButtonClick(momentEntry: MomentEntry, view: View) {
        val i = templateIndex
        // A non-negative index is read from the template list, and a null or negative index gives
        // a null id. showAssets sets the index, which falls between 0 and size - 1 of the list.
        val templateId = if (i == null || i < 0) {
            null
        } else {
            val list = templates
            if (list != null && list.isNotEmpty()) {
                (list[i] as SynoRioTemplate).templateId
            } else null
        }
        ServiceReporter(spaceContext)
            .reportEvent("clickStoryPlay",
            "播放按钮")
        Monitor.logGroup34("synorio", 1, templateId)
        val list = getMomentAssets(momentEntry)
        // A null template id is passed on as an empty string.
        val str = templateId ?: ""
        SpaceNavigatorProxy.delegate?.openMovieTemplateBrowserWithId(this, list, str, "moment_photos")


    }

    private fun getMomentAssets(momentEntry: MomentEntry): List<AssetEntry> {
        // The storage lookup runs only on the first call and excludes deleted and privacy-marked
        // assets. Later calls return the cached list even when a different entry is passed.
        if (assetEntries == null) {
            val viewModel = vm
            val storage = viewModel.storage
            assetEntries = storage.getAssetsExcludeDeletedOrPrivacy(momentEntry.moment.assets,true)
        }
        return assetEntries!!
    }

    override fun showAssets(templates: List<SynoRioTemplate>) {
        // Only the first delivery takes effect, so repeated deliveries do not change the template
        // the preview is using.
        if (this.templates != null && templateIndex != null) {
            return
        }
        this.templates = templates
        val random: Random = Random
        // nextInt needs a positive bound, so the list must be non-empty. For example, five
        // templates give an index from 0 to 4.
        templateIndex = random.nextInt(templates.size)
        moviePlayFragment!!.setTemplate(this.templates!![templateIndex!!])
    }

    override fun setLoading(z: Boolean) {

    }


    override fun showState(material: SynoRioMaterial) {
        // Each material is forwarded straight to the preview fragment, which must exist by then.
        moviePlayFragment!!.setMaterial(material)
    }

    companion object {
        /**
         * Passed to the cover image's setProportion call in onCreate.
         */
        private val coverProportion = 0.688f
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the start trace is recorded here. No matching end call follows super.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MomentAssetsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun showAsset(template: SynoRioTemplate) {
    }
}
