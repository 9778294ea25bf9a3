/*
 * Hosts a movie preview and export screen built around a lazily created SynoRioMakePresenter, with
 * a MenuView host activity that supplies the selected assets and shows templates. Before any
 * loading work runs, setupLoadingHelper must be called, because loadingHelper is lateinit and is
 * used by onPrepare, loadTemplates and preparePhotos. loadTemplates and preparePhotos do their
 * work on an IO scope and switch to Main only to hand results to the host or to setPhotos.
 * setTemplate and setMaterial pass their values to the presenter and restart making.
 * exportCallback moves the finished file into the album and reports the result, and onDestroy
 * cancels the work and releases the shared engine.
 */
package app.menu.callback

import android.animation.AnimatorSet
import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cache.MovieEngineHolder
import app.coroutine.CoroutineHelper
import app.effect.ExportCallback
import app.effect.LoadingCallback
import app.effect.MovieTemplateRepository
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate
import app.events.Monitor
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.ui2.AbsFragment
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.moveFile
import app.util3.StoragePaths
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.SimpleExoPlayer
import synorio.presenter.SynoRioMakePresenter
import synorio.presenter.SynoRioView
import java.io.File
import java.util.concurrent.Future
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the progress display, the log tag, what to do with the prepared photo paths
 * and what to do after a movie is saved.
 */
abstract class MoviePlayFragment : AbsFragment(), SynoRioView, LoadingCallback {

    var isLoading: Boolean? = false

    /**
     * Set only when the hosting context implements MenuView, and cleared in onDetach;
     * loadTemplates and preparePhotos do nothing with the host while this is null.
     */
    var playerContainer: MenuView? = null



    /**
     * These lazy view lookups call requireView, so the first access must happen while the
     * fragment's view exists.
     */
    val surfaceView: SurfaceView by lazy { requireView().findViewById(R.id.surfaceView) }
    val playerLayout by lazy { requireView().findViewById<FrameLayout>(R.id.player_layout) }
    val tvMakingMovieStatus by lazy { requireView().findViewById<TextView>(R.id.tv_making_movie_status) }
    var hackForeground: View? = null
    lateinit var loadingHelper: LoadingHelper

    /**
     * Once onDestroy sets this, the export error handler stops touching views.
     */
    protected var isDestroyed = false
    protected var loadStartTime: Long = 0L
    /**
     * While this is positive, export completion logs the time elapsed since it and then resets it
     * to zero, so a repeated completion is not logged again.
     */
    var makeStartTime: Long = 0L

    abstract fun setProgress(progress: Float)

    abstract fun getLogTag(): String

    abstract fun setPhotos(uris: List<String>)


    lateinit var player: SimpleExoPlayer
    protected var animator: AnimatorSet? = null


    var resultListener: MenuCallback? = null


    /**
     * Only setTemplate and setMaterial write these; template's effectId is attached to the
     * save-time log.
     */
    protected var template: SynoRioTemplate? = null
        private set
    protected var material: SynoRioMaterial? = null
        private set
    protected var isMaking = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MenuView) {
            playerContainer = context
        } else {
            Monitor.logMonitor("SynoRio", "context: $context is not a instance of IMvPlayerContainer")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is set and the fragment's own job is cancelled before the presenter is
        // released, so pending loads stop first.
        isDestroyed = true
        job.cancel()
        Logger2.debug(getLogTag(), "fragment onDestroy")
        presenter?.let { maker ->
            SynoRioMakePresenter.releaseMaker()
            Logger2.debug("SynoRioMakePresenter", "destroy makerRef: " + SynoRioMakePresenter.movieMakerRefCount)
            // The last presenter releases the shared engine, even while the scope is being cancelled
            if (SynoRioMakePresenter.movieMakerRefCount <= 0) {
                // Passing NonCancellable replaces the scope's Job, so this coroutine is not a
                // child and still runs after the scope.cancel call below.
                maker.scope.launch(NonCancellable) {
                    MovieEngineHolder.getRegistry().synoRioMaker.destroy2()
                }
            }
            // CoroutineScope.cancel throws IllegalStateException when the scope has no Job, so the
            // check avoids a crash.
            if (maker.scope.coroutineContext[Job] != null) {
                maker.scope.cancel()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        playerContainer = null
    }

    /**
     * Requires an attached fragment, since the first access to presenter calls requireContext.
     */
    fun setTemplate(synoRioTemplate: SynoRioTemplate) {
        Logger2.debug(getLogTag(), "synoRioMakePresenter setTemplateProperty: $synoRioTemplate")
        this.template = synoRioTemplate
        presenter!!.run {
            movieMaker = synoRioTemplate
            startMovieMaking()
        }
    }

    /**
     * This is the counterpart of onPrepare: it stops the loading animation and recomputes player
     * visibility.
     */
    override fun onPrepareEnd() {
        Logger2.debug("loadinghelper", "hide")
        loadingHelper.pauseAnimationAndDismiss()
        PlayerVisibilityUpdater(this).invoke()
    }

    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun setMaterial(synoRioMaterial: SynoRioMaterial) {
        Logger2.debug(getLogTag(), "synoRioMakePresenter setMaterialProperty: $this")
        material = synoRioMaterial
        presenter!!.run {
            template = synoRioMaterial
            startMovieMaking()
        }
    }


    /**
     * For example, an outputPath ending in out.mp4 is moved to the album directory plus separator
     * plus out.mp4; if the fragment has lost its context, it returns before moving, and neither
     * onMovieSaved nor resultListener is called.
     */
    var exportCallback: ExportCallback = object : ExportCallback {
        override fun onComplete(outputPath: String, transformedPhotos: List<String>) {
            if (makeStartTime > 0L) {
                Monitor.logGroup34(
                        "saveSynorio",
                        System.currentTimeMillis() - makeStartTime,
                        template?.effectId)
                makeStartTime = 0
            }
            Logger2.debug("SynoRio", "outputPath: $outputPath")
            val fileName = File(outputPath).getName()
            val targetPath = StoragePaths.getAlbumDir() + File.separator.toString() + fileName
            Logger2.debug("SynoRio", "savePath: $targetPath")
            val context: Context = this@MoviePlayFragment.context ?: return
            moveFile(
                    context,
                    outputPath,
                    targetPath
            )
            onMovieSaved(targetPath)
            resultListener?.onSuccess(targetPath)
        }

        override fun onError(errorCode: Int, subErrorCode: Int, percent: Float, errorInfo: String) {
            // The making flag and the listener are handled even after destroy; only the view reset
            // and the toast are skipped then.
            isMaking = false

            resultListener?.onFailure()

            if (isDestroyed) return
            playerLayout.scaleX = 1.0f
            playerLayout.scaleY = 1.0f
            val tvMakingMovieStatus = requireView().findViewById<TextView>(R.id.tv_making_movie_status)
            tvMakingMovieStatus?.visibility = View.INVISIBLE
            CommonUtils.showToast(context, "保存失败, $errorInfo")
        }

        override fun onProgress(percent: Float) {
            setProgress(percent)
        }
    }


    /**
     * Bundle.getBoolean returns false for a missing key, so the settings value is used only when
     * the fragment has no arguments at all.
     */
    val presenter: SynoRioMakePresenter? by lazy {
        val context = requireContext()
        val callback = exportCallback
        val showMute = arguments?.getBoolean(DEBUG_MUTE_ON_PREVIEW_KEY)
                ?: SettingsStore.getInstance().configCache.getBoolean(SettingKey.DEBUG_MUTE_VE_MV)
        SynoRioMakePresenter(this, context, callback, this, showMute)
    }

    abstract fun onMovieSaved(targetPath: String)


    override fun onPrepare() {
        Logger2.debug("loadinghelper", "show")
        loadingHelper.playAndShowAnimation()
        PlayerVisibilityUpdater(this).invoke()
    }

    fun loadTemplates(effectId: String) {
        // If the registry lookup throws, nothing is launched; with no context the repository is
        // null, so the loading animation runs but nothing is shown.
        val repository: MovieTemplateRepository? = try {
            if (context == null) null else MovieEngineHolder.getRegistry().movieTemplateRepository
        } catch (e: Exception) {
            Logger2.errorMsg(e.toString(), " make sure dir exception")
            return
        }
        scope.launch {
            loadingHelper.loading(scope, PlayerVisibilityUpdater(this@MoviePlayFragment)) {
                CommonUtils.logDebug("loading templates")
                // An empty effect id loads the whole template list, otherwise only that template
                if (effectId.isEmpty()) {
                    val templates = repository?.loadAllTemplates()
                    // The repository calls run on the IO scope; only the hand-off to the host
                    // switches to Main.
                    withContext(Dispatchers.Main) {
                        if (templates != null) {
                            playerContainer?.showAssets(templates)
                        }
                    }
                } else {
                    val loadedTemplate = repository?.loadTemplate(effectId)
                    withContext(Dispatchers.Main) {
                        if (loadedTemplate != null) {
                            playerContainer?.showAsset(loadedTemplate)
                        }
                    }
                }
                CommonUtils.logDebug("loading templates done")
            }
        }
    }

    fun setupSurface() {
        // The z-order is set before the presenter draws the preview on this surface.
        surfaceView.setZOrderOnTop(true)
        surfaceView.setZOrderMediaOverlay(true)
        Logger2.debug(getLogTag(), "synoRioMakePresenter inited $this")

        presenter!!.run {
            showPreview(surfaceView)
        }
    }

    /**
     * Must run before onPrepare, loadTemplates or preparePhotos, because each of them uses
     * loadingHelper.
     */
    fun setupLoadingHelper() {
        hackForeground = requireView().findViewById(R.id.hack_foreground)

        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Generating)
        loadingHelper.attachToCenter(playerLayout)
    }


    /**
     * With a SupervisorJob, one failed load does not cancel the others; onDestroy cancels the
     * whole job.
     */
    val job: CompletableJob = SupervisorJob()
    val scope = CoroutineScope(CoroutineHelper.ioContext + job)

    /**
     * The lock covers only the check and the launch, not the coroutine body, so two quick calls
     * can still prepare photos at the same time.
     */
    @Synchronized
    fun preparePhotos() {
        if (playerContainer == null) {
            Logger2.errorMsg("SynoRio", "playerContainer is null")
            return
        }
        scope.launch {
            loadingHelper.loading(scope, PlayerVisibilityUpdater(this@MoviePlayFragment)) {
                CommonUtils.logDebug("prepare photos")
                val list = ArrayList<String>()
                // Local assets contribute their path, and cloud assets are downloaded; assets with
                // neither, or with a blank download result, are dropped. For example, three
                // selected assets where one download returns null give a list of two paths.
                playerContainer!!.selectedAssets.forEach {
                    if (it.hasLocal()) {
                        list.add(it.resourcePath!!)
                    } else if (it.hasCloud()) {
                        val resourcePath = downloadCloudAsset(it)
                        if (!resourcePath.isNullOrBlank()) {
                            list.add(resourcePath)
                        }
                    }
                }
                CommonUtils.logDebug("onPickResult".plus(list))
                withContext(Dispatchers.Main) {
                    setPhotos(list)
                }
                CommonUtils.logDebug("prepare photos done")
            }
        }
    }


    /**
     * Blocks the calling thread on future.get, so it is called from the IO scope; a failed load
     * comes out of get as an exception, and an invalid context returns null.
     */
    open fun downloadCloudAsset(cloudAsset: AssetEntry): String? {
        // Fetch the cloud asset as a local file through the image loader
        val assetEntryModel = AssetEntryModel(cloudAsset, 1080, 1080)
        if (ImageLoader2.isContextValid(context)) {
            val future: Future<File> = Glide.with(this@MoviePlayFragment)
                    .asFile()
                    .load(assetEntryModel)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .submit()
            return (future.get() as File).absolutePath
        }
        return null
    }

    companion object {

        /**
         * Argument key read when the presenter is created, to decide whether the preview is muted.
         */
        private const val DEBUG_MUTE_ON_PREVIEW_KEY = "mute_on_preview"
    }
}
