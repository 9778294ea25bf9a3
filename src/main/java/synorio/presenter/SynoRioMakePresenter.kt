/*
 * Drives a photo-movie preview and export flow on one shared engine. Each new presenter increments
 * a count shared by all instances. showPreview binds the registry's engine to a surface on a
 * one-thread "photo-movie" dispatcher. startMovieMaking enters a play state once movieMaker and
 * template are both set. onActivityDestroy decrements the count and destroys the engine only when
 * it reaches zero, so each presenter must call it once.
 */
package synorio.presenter

import android.content.Context
import android.view.SurfaceView
import android.view.View
import app.coroutine.CoroutineHelper
import generated.outline.StringBuilderHelper
import app.util2.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.withContext
import app.cache.MovieEngineHolder
import app.effect.ExportCallback
import app.effect.LoadingCallback
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate

class SynoRioMakePresenter(
    view: SynoRioView,
    private val context: Context,
    private val movieRepository: ExportCallback?,
    private val movieOptions: LoadingCallback?,
    private val useCache: Boolean
) {
    var movieMaker: SynoRioTemplate? = null
    var template: SynoRioMaterial? = null

    private val idleState = EmptyEffectState()
    /**
     * Starts as idleState; only switchState changes it, so the setter stays private.
     */
    var currentState: EffectState = idleState
        private set

    /**
     * Both the dispatcher and the scope's thread are shared by every instance, so engine init and
     * destroy calls from all presenters run one after another.
     */
    val scope = CoroutineScope(dispatcher + CoroutineHelper.exceptionHandler)

    init {
        acquireMaker()
        StringBuilderHelper.logWithValue(movieMakerRefCount.toLong(), "init makerRef: ", TAG)
    }

    fun showPreview(surfaceView: SurfaceView) {
        CommonUtils.logDebug(surfaceView.context.toString())
        scope.launch {
            val engine = MovieEngineHolder.getRegistry().synoRioMaker
            engine.init(surfaceView)
            // Re-toggle the surface's visibility on the main thread once the engine is bound
            withContext(Dispatchers.Main) {
                surfaceView.visibility = View.INVISIBLE
                surfaceView.visibility = View.VISIBLE
            }
        }
    }

    fun startMovieMaking() {
        // Both must be assigned before this call; if either is null, the presenter falls back to
        // idle instead of building a play state.
        val template = movieMaker
        val material = this.template
        if (template == null || material == null) {
            switchState(idleState)
            return
        }
        switchState(MakePlayState(context, template, material, movieRepository, movieOptions, useCache, dispatcher))
    }

    fun onActivityDestroy() {
        // The release and the zero check sit under the same Companion lock as acquireMaker, so no
        // other presenter can change the count between them. With two presenters, the first call
        // drops the count from 2 to 1 and returns; the second drops it to 0 and destroys the
        // engine.
        val lastRef = synchronized(Companion) {
            releaseMaker()
            movieMakerRefCount == 0
        }
        if (!lastRef) return
        val coroutineScope = scope
        coroutineScope.launch {
            // NonCancellable lets destroy2 finish even if the scope is cancelled while it runs.
            withContext(NonCancellable) {
                val engine = MovieEngineHolder.getRegistry().synoRioMaker
                engine.destroy2()
            }
        }
    }

    fun switchState(state: EffectState) {
        // Switching to the state already current is a no-op, so neither onStateExit nor
        // onStateEnter runs twice.
        if (this.currentState == state) return
        this.currentState.onStateExit()
        this.currentState = state
        state.onStateEnter()
    }

    companion object {
        private const val TAG = "SynoRioMakePresenter"

        var movieMakerRefCount: Int = 0

        @Synchronized
        fun acquireMaker() {
            movieMakerRefCount++
        }


        @Synchronized
        fun releaseMaker() {
            movieMakerRefCount--
        }

        val dispatcher = newFixedThreadPoolContext(1, "photo-movie")
    }
}
