/*
 * Shows a filtered photo grid whose filter comes from the activity's intent extras: video, GIF,
 * screenshot, recycle bin, location ids, a local folder path or a cloud path. onAttach reads the
 * extras into fields, and the other methods pick their behaviour from those fields.
 * getMosaicContext and createPhotosVm check them in the same order, putFragmentExtras lets the
 * last match win, and buildShortcut checks location and paths first. The activity title joins a
 * loaded title with the asset count and is rebuilt whenever either one arrives. Recycle-bin mode
 * adds its own bottom menu, empty message, tip bubble, and forever-delete and restore actions.
 */
package app.moment.holder

import account.entity.UserProfileManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.asset.query.AssetQuery2
import app.asset.query.AutoBackupDelegate
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.bubble.BubbleManager
import app.photo.viewmodel.CommonPhotosViewModel
import app.photo.viewmodel.RestoreTask
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.Shortcut
import tc.lorriren.R
import io.reactivex.Observable

open class TypePhotoFragment : CommonPhotosFragment() {
    /**
     * Drives the recycle-bin tip bubble; its subscription is disposed in onDestroy, apart from
     * disposables.
     */
    private val tipHelper = BubbleManager(2)

    /**
     * Assigned in createPhotosVm and observed in onActivityCreated, so reading it before
     * createPhotosVm runs throws UninitializedPropertyAccessException.
     */
    open lateinit var vm: CommonPhotosViewModel

    /**
     * These filter fields are filled from intent extras in onAttach, and more than one may be set
     * at once.
     */
    protected var isVideo = false
    protected var isGif = false
    protected var isScreenShot = false
    protected var isRecycler = false
    protected var path: String? = null
    protected var cloudPath: String? = null
    protected var locationIds: ArrayList<String>? = null
    /**
     * The title comes from vm.cityTitleResult and the count from the latest mosaic data;
     * updateTitle combines whatever both hold at the time.
     */
    private var title: String? = null
    private var count: Int? = null

    /**
     * The first match wins, so video=true with a path set gives SectionType.video. A null or empty
     * path or cloudPath counts as absent.
     */
    override fun getMosaicContext(): MosaicContext {
        return when {
            isVideo -> SectionType.video
            isGif -> SectionType.gif
            isScreenShot -> SectionType.screenshot
            isRecycler -> SectionType.recycler
            locationIds != null -> SectionType.location
            !TextUtils.isEmpty(path) -> SectionType.directory
            !TextUtils.isEmpty(cloudPath) -> SectionType.cloudDirectory
            else -> super.getMosaicContext()
        }
    }

    /**
     * Every match writes the same key, so the last one wins: with isVideo and a path both set, the
     * stored value is 10007. Nothing is stored when arguments is null.
     */
    open fun putFragmentExtras() {
        if (isVideo) {
            arguments?.putInt("key_fragment_extra", 10016)
        }
        if (isGif) {
            arguments?.putInt("key_fragment_extra", 10004)
        }
        if (isScreenShot) {
            arguments?.putInt("key_fragment_extra", 10012)
        }
        if (isRecycler) {
            arguments?.putInt("key_fragment_extra", 10011)
        }
        if (locationIds != null) {
            arguments?.putInt("key_fragment_extra", 10008)
        }
        if (!TextUtils.isEmpty(path)) {
            arguments?.putInt("key_fragment_extra", 10007)
        }
        if (!TextUtils.isEmpty(cloudPath)) {
            arguments?.putInt("key_fragment_extra", 10002)
        }
    }

    override fun setMosaicData(mosaicData: AssetQuery2) {
        // The count is stored and the title refreshed before the superclass gets the data.
        count = mosaicData.getAssets().size
        updateTitle(count)
        super.setMosaicData(mosaicData)
    }

    override fun getBottomMenuRes(): Int {
        return if (isRecycler) {
            R.menu.fragment_recycler_bottom_menu
        } else {
            super.getBottomMenuRes()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each published title replaces the stored one and rebuilds the activity title with the
        // current count.
        vm.cityTitleResult.observe(viewLifecycleOwner) { onTitleLoaded(it) }

        if (getMosaicContext() == SectionType.directory) {
            // The folder path is set on the adapter delegate before the header is enabled and a
            // reload is requested, both on the executor; the emitted 0 carries no meaning.
            disposables.add(Observable.just(0)
                    .doOnNext { bindDirectoryMosaic(it) }
                    .doOnNext { setHasHeader(it) }
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .subscribe())
        } else if (getMosaicContext() == SectionType.recycler) {
            // The recycle bin lists assets by recycle time.
            setOrderStrategy(AssetQuery2.SortType.RECYCLER_RECYCLE_TIME)
        }

        if (isRecycler) {
            emptyViewHelper.setMessage2(requireContext().getString(R.string.recycler_empty))
            val bubbleView = View.inflate(context, R.layout.ep5_bubble, null)
            val bubbleProbe = view
            if (bubbleProbe != null) {
                // The offset is 12dp plus the outside-window height, floored at 0. For example, a
                // real height of 2400, an app height of 2200 and an 80 px status bar add 120 px;
                // with no context only the 12dp remains.
                val bubbleOffsetY = DisplayUtils.dpToPx(12F) + (context?.let { ctx ->
                    val manager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    val appHeight: Int
                    val realHeight: Int
                    // API 30 and up reads from the context's display, and older versions use
                    // WindowManager.defaultDisplay. If display is null the metrics stay zero, both
                    // heights are 0 and nothing is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ctx.display?.getMetrics(metrics)
                        appHeight = metrics.heightPixels
                        ctx.display?.getRealMetrics(metrics)
                        realHeight = metrics.heightPixels
                    } else {
                        manager.defaultDisplay.getMetrics(metrics)
                        appHeight = metrics.heightPixels
                        manager.defaultDisplay.getRealMetrics(metrics)
                        realHeight = metrics.heightPixels
                    }
                    // screen height outside the app window, less the status bar height
                    Math.max(realHeight - appHeight - CommonUtils.getStatusBarHeight(ctx), 0)
                } ?: 0)
                // The emitted counts are discarded and errors go to Logger2.
                disposables.add(tipHelper.refreshBubbleUi(context, bubbleView, bubbleProbe, bubbleOffsetY).subscribe(::ignoreCount, ::logError))

                // Bubble 0 is shown unless the profile's vipLevel is 2.
                if (UserProfileManager.getProfile().vipLevel != 2) {
                    tipHelper.showBubble(0)
                }
            }
        }

        // The shortcut manager must be initialised before its subject is subscribed; the
        // subscription is released with disposables.
        val sm = spaceDetector.shortcutMgr
        sm.init()
        disposables.add(sm.shortcutsSubject.subscribe { onItemsChanged(it) })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Missing boolean extras default to false, and missing lists or strings to null.
        this.isVideo = requireActivity().intent.getBooleanExtra("video", false)
        this.isGif = requireActivity().intent.getBooleanExtra("gif", false)
        this.isScreenShot = requireActivity().intent.getBooleanExtra("screen_shot", false)
        this.isRecycler = requireActivity().intent.getBooleanExtra("recycler", false)
        this.locationIds = requireActivity().intent.getStringArrayListExtra("locationIds")
        this.path = requireActivity().intent.getStringExtra("path")
        this.cloudPath = requireActivity().intent.getStringExtra("cloudPath")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the extra is already in arguments when
        // CommonPhotosFragment.onCreate runs.
        putFragmentExtras()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // super is not called, so only this menu's items are inflated here.
        inflater.inflate(R.menu.menu_attribute_collect, menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        tipHelper.bubbleSubscription.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val title = item.title
        // These two actions are matched by displayed title, not by id. Multi-select starts edit
        // mode with -1, and emptying the recycle bin deletes every item the adapter holds.
        if (title == "多选") {
            mediaAdapter.startEdit(-1)
        } else if (title == "清空回收站") {
            val data = mediaAdapter.getData()
            recycleVm.deleteForever(data)
        }
        // Shortcut work runs in a coroutine. When buildShortcut returns null, as in recycle-bin
        // mode or with no filter, nothing is stored or deleted. The superclass still receives
        // every item afterwards.
        when (item.itemId) {
            R.id.shortcut_add -> {
                CoroutineHelper.launch {
                    val sc = buildShortcut(this@TypePhotoFragment) ?: return@launch
                    val sm = spaceDetector.shortcutMgr
                    sm.shortcutRepository.upsert(sc)
                }
            }
            R.id.shortcut_remove -> {
                CoroutineHelper.launch {
                    val sc = buildShortcut(this@TypePhotoFragment) ?: return@launch
                    val sm = spaceDetector.shortcutMgr
                    sm.deleteShortcut(sc)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The clear item is visible only in recycle-bin mode; a menu without it is left alone.
        if (getMosaicContext() == SectionType.recycler) {
            menu.findItem(R.id.clear)?.isVisible = true
        } else {
            menu.findItem(R.id.clear)?.isVisible = false
        }
    }

    override fun createPhotosVm(): CommonPhotosViewModel {
        // The view model is scoped to this fragment and built by the spaceStore factory. Only the
        // first matching flag applies a filter, and with no flag none is applied.
        vm = ViewModelProvider(this, spaceStore)[CommonPhotosViewModel::class.java]

        when {
            isVideo -> {
                vm.enableVideoFilter()
            }
            isGif -> {
                vm.enableGifFilter()
            }
            isScreenShot -> {
                vm.enableScreenshotFilter()
            }
            isRecycler -> {
                with(vm) {
                    trashOnly = true
                    // The posted title reaches onTitleLoaded through the observer set in
                    // onActivityCreated.
                    cityTitleResult.postValue("回收站")
                }
            }
            locationIds != null -> {
                vm.setLocationIds(locationIds!!)
            }
            !TextUtils.isEmpty(path) -> {
                vm.setPath(path!!)
            }
            !TextUtils.isEmpty(cloudPath) -> {
                vm.setCloudPath(cloudPath!!)
            }
        }

        return vm
    }

    /**
     * The count is appended only when both values are known and the count is positive: "Beach"
     * with 12 gives "Beach 12张". A count of 0 or null leaves the title bare, and a null title
     * clears the activity title.
     */
    private fun updateTitle(count: Int?) {
        var title = title
        if (title != null && count != null && count > 0) {
            title = "$title ${count}张"
        }
        activity?.title = title
    }

    private fun logError(e: Throwable) {
        Logger2.errorReport("TypePhotoFragment", e)
    }

    private fun onTitleLoaded(title: String?) {
        this.title = title
        updateTitle(count)
    }

    private fun bindDirectoryMosaic(it: Int) {
        (mediaAdapter.delegate as AutoBackupDelegate).folderPath = path
        val delegate = mediaAdapter.delegate as AutoBackupDelegate
    }

    private fun onItemsChanged(shortcuts: List<Shortcut>) {
    }

    /**
     * Forever-delete and recovery return true even when nothing is checked, after the toast. Any
     * other id falls through to the superclass.
     */
    override fun handleMenuItem(item: MenuItem): Boolean {
        val id = item.itemId
        var handled = true
        if (id == R.id.delete_forever) {
            val list = mediaAdapter.checkedAssetItems
            if (list.isEmpty()) {
                CommonUtils.showText(context, "请选择至少一张照片")
            } else {
                recycleVm.deleteForever(list)
                mediaAdapter.deselectAll()
            }
        } else if (id == R.id.recovery) {
            val list = mediaAdapter.checkedAssetItems
            if (list.isEmpty()) {
                CommonUtils.showText(context, "请选择至少一张照片")
            } else {
                // Restore runs in a coroutine while the selection is cleared at once, so the list
                // is passed in before deselectAll.
                CoroutineHelper.launch { RestoreTask(list, recycleVm).run() }
                mediaAdapter.deselectAll()
            }
        } else {
            handled = false
        }
        return handled || super.handleMenuItem(item)
    }

    /**
     * Gives each supported filter a type code and a fixed fallback title for when none has loaded.
     * Location and paths are checked before the type flags, and recycle-bin mode yields null.
     */
    private fun buildShortcut(tf: TypePhotoFragment): Shortcut? {
        //仅支持的几种类型
        Logger2.debug("TagPhotosFragment", "makeShortcut,title:${tf.title}")

        if(tf.locationIds != null) {
            return Shortcut(3, tf.title ?: "Location", idStrList = tf.locationIds!!)
        } else if(!TextUtils.isEmpty(tf.path)) {
            return Shortcut(4, tf.title ?: "Folder", idStr = tf.path)
        } else if(!TextUtils.isEmpty(tf.cloudPath)) {
            return Shortcut(9, tf.title ?: "CloudFolder", idStr = tf.cloudPath)
        } else if(tf.isVideo) {
            return Shortcut(5, tf.title ?: "Video")
        } else if(tf.isGif) {
            return Shortcut(6, tf.title ?: "Gif")
        } else if(tf.isScreenShot) {
            return Shortcut(7, tf.title ?: "ScreenShot")
        } else {
            return null
        }
    }

    // emitted values are not used
    private fun ignoreCount(count: Int) {
    }

    /**
     * Runs on the executor after bindDirectoryMosaic has set the folder path; it enables the top
     * item and requests a reload so it appears.
     */
    private fun setHasHeader(it: Int) {
        photosVm.mosaicDataBuilder.showTopItem = true
        photosVm.requestReload("set has header")
    }
}
