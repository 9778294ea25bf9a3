/*
 * Loads an effect package and algorithm config for one template and material, then prepares the
 * registry's shared maker and plays its editor from the start. onStateEnter runs the load as a
 * child coroutine, waits for it, calls prepareAndPlay, and always reports onPrepareEnd on the main
 * thread. The load writes vePackage and mvAlgorithmConfig, which prepareAndPlay, onViewStart and
 * onViewStop then read. onViewStart replays prepare-and-play, onViewStop pauses, and onStateExit
 * stops the editor and cancels the scope. make() adds watermark images and dispatches a compile to
 * a timestamped temp file, returning that path.
 */
package synorio.presenter

import android.content.Context
import app.coroutine.CoroutineHelper
import app.util3.FileUtils2
import app.cache.MovieEngineHolder
import app.effect.CompileEditorAction
import app.effect.ExportCallback
import app.effect.LoadingCallback
import app.effect.MvEffectPackage
import app.effect.PauseEditorAction
import app.effect.SynoRioMaterial
import app.effect.SynoRioTemplate
import app.effect.PlayEditorAction
import app.effect.SeekStartAction
import app.effect.StopAction
import app.effect.SurfaceRedrawAction
import synorio.watermark.WatermarkHelper
import app.video.editor.EncodeSettingsBuilder
import app.util2.CommonUtils.logDebug
import app.util2.CommonUtils.logError
import app.util2.CommonUtils.logErrorWithThread
import cn.lorriren.synorio.domain.MvAlgorithmConfig
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEWaterMarkPosition
import com.ss.android.vesdk.VEWatermarkParam
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MakePlayState(
  context: Context,
  private val template: SynoRioTemplate,
  private val material: SynoRioMaterial,
  private val settings: ExportCallback?,
  private val stateListener: LoadingCallback?,
  private val hwEncode: Boolean,
  private val dispatcher: CoroutineContext,
) : EffectState() {

  /**
   * Giving the scope its own Job lets scope.cancel() in onStateExit end every coroutine launched
   * here, while the shared handler receives uncaught failures.
   */
  private val scope = CoroutineScope(dispatcher + Job() + CoroutineHelper.exceptionHandler)
  /**
   * Kept so onViewStart can wait on the same load instead of starting another.
   */
  private var downloadJob: Job? = null

  private var vePackage: MvEffectPackage? = null
  private var mvAlgorithmConfig: MvAlgorithmConfig? = null

  /**
   * Only the launching is serialized; the launched coroutine body runs outside this lock.
   */
  @Synchronized
  override fun onStateEnter() {
    super.onStateEnter()
    stateListener?.onPrepare()

    scope.launch {
      try {
        // Load failures are caught and logged inside, so vePackage can stay null after join;
        // prepareAndPlay then skips prepare but still seeks and plays.
        downloadJob = scope.launch {
          // A package from an earlier load is reused and not fetched again.
          if (vePackage != null) return@launch

          logDebug("get vePackage")
          try {
            val repo = MovieEngineHolder.getRegistry().movieTemplateRepository

            vePackage = repo.loadEffectPackage(template.effectId)

            logDebug("MakePlay.vePackage:$vePackage")

            // A null package or effect passes an empty id to createAlgorithmConfig.
            val effectId = vePackage?.effect?.id ?: ""
            mvAlgorithmConfig =
              MovieEngineHolder.getRegistry().movieTemplateRepository.createAlgorithmConfig(effectId, material.mediaPaths)

            logDebug("mvAlgorithmConfigs: $mvAlgorithmConfig")
          } catch (e: Exception) {
            logError("MakePlay.vePackage:$e")
          }
        }
        downloadJob!!.join()
        logDebug("suspend download")
        prepareAndPlay(this@MakePlayState)
      } catch (e: Exception) {
        logError("$e")
      } finally {
        // NonCancellable lets onPrepareEnd still run after the scope is cancelled, so each
        // onPrepare gets its matching end.
        withContext(Dispatchers.Main + NonCancellable) {
          stateListener?.onPrepareEnd()
        }
      }
    }
  }

  override fun onStateExit() {
    super.onStateExit()
    val maker = MovieEngineHolder.getRegistry().synoRioMaker
    logDebug("SynoRioMaker.stop")
    // Stop is dispatched only when the maker currently holds an editor.
    maker.editor?.let { maker.runOnEditor(it, "stop()", StopAction) }
    // The scope was built with Job(), so this check always passes and the cancel runs.
    if (scope.coroutineContext[Job] != null)
      scope.cancel()
  }

  override fun onViewStart() {
    super.onViewStart()
    // Replays only after a load produced a package; a load still running or one that failed leaves
    // both conditions unmet and only logs.
    if (downloadJob != null && vePackage != null) {
      scope.launch {
        withContext(Dispatchers.Main) {
          stateListener?.onPrepare()
        }
        try {
          // Returns at once when the load has already completed.
          downloadJob!!.join()
          prepareAndPlay(this@MakePlayState)
        } catch (e: Exception) {
          logError("$e")
        }
        withContext(Dispatchers.Main + NonCancellable) {
          stateListener?.onPrepareEnd()
        }
      }
    } else {
      logDebug("is downloading template, skip")
    }
  }

  override fun onViewStop() {
    super.onViewStop()
    // Without a package nothing was prepared, so there is nothing to pause.
    if (vePackage == null) return
    // Passing NonCancellable as the context makes it the parent instead of the scope's Job, so the
    // pause still runs after the scope is cancelled.
    scope.launch(context = NonCancellable) {
      withContext(NonCancellable) {
        val maker = MovieEngineHolder.getRegistry().synoRioMaker
        logDebug("SynoRioMaker.pause")
        maker.editor?.let { maker.runOnEditor(it, "pause()", PauseEditorAction) }
      }
    }
  }

  /**
   * Identity rests on template and material only; settings, listener, hwEncode and dispatcher are
   * ignored, matching hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as MakePlayState

    if (template != other.template) return false
    if (material != other.material) return false

    return true
  }

  override fun hashCode(): Int {
    var result = template.hashCode()
    result = 31 * result + material.hashCode()
    return result
  }

  override fun make(): String? {
    super.make()
    var path: String? = null
    var valid = false
    val maker = MovieEngineHolder.getRegistry().synoRioMaker
    // An unprepared maker leaves path null and valid false, so make() returns null.
    if (maker.prepared) {
      // The millisecond timestamp gives each call a different temp file name in the movie temp
      // dir.
      path = maker.getMovieTempDir() + System.currentTimeMillis() + ".mp4.tmp"
      logDebug("SynoRioMaker.makeVideo.path:$path")
      logDebug("SynoRioMaker.makeVideo.getUsedHeap:${maker.getUsedHeapMb()}M.hardCodec:${maker.enabled}")

      val editor = maker.editor
      if (editor?.isValid == true) {
        val videoRes = editor.videoResolution
        val initSize = editor.initSize
        //add Water mark
        val watermark = VEWatermarkParam()
        watermark.needExtFile = false
        watermark.duration = editor.duration
        watermark.interval = 2
        watermark.height = 33 * 2
        watermark.width = 99 * 2
        watermark.position = VEWaterMarkPosition.BR
        watermark.rotation = 0
        watermark.xOffset = 20
        watermark.yOffset = 20
        val waterMarkPath = maker.getMovieTempDir() + "water_mark.png"
        // Copies the bundled asset into the temp dir so the watermark param can point at a file
        // path.
        val fileOutputStream = FileOutputStream(waterMarkPath)
        FileUtils2.copyStream(maker.context.assets.open("ic_water_mark.png"), fileOutputStream)
        watermark.images = arrayOf(waterMarkPath)
        val newWaterMarkPath = maker.getMovieTempDir() + "new_water_mark.png"
        // Generates a second image as wide as the editor's initial size and one third of its
        // height.
        WatermarkHelper.saveWatermark(
          newWaterMarkPath,
          initSize.width.toFloat(),
          initSize.height.toFloat() / 3
        )

        // The 0, 2/3, 1, 1/3 arguments pair with that full-width, one-third-height image.
        editor.addImageSticker(
          newWaterMarkPath,
          0f,
          2f / 3f,
          1f,
          1f / 3f
        )

        // Hardware encoding follows maker.enabled, not this state's hwEncode flag.
        val encodeSettings = EncodeSettingsBuilder(2)
          .setSupportHwEnc(maker.enabled)
          .setVideoRes(videoRes.width, videoRes.height)
          .setFps(24)
          .build()

        // Surface redraw is dispatched before compile, matching the order of these two calls.
        maker.runOnEditor(editor, "setSurfaceReDraw(true)", SurfaceRedrawAction)
        maker.runOnEditor(
          editor,
          "compile($path, null, $encodeSettings, listener)",
          CompileEditorAction(path, encodeSettings, maker, settings)
        )
        // the path is returned whatever compile() reports
        valid = true
      } else {
        logError("SynoRioMaker.makeVideo.makeVideo:mVEEditor?.isValid==false")
      }
    }
    // The path is returned once compile is dispatched, not once the file is finished.
    return path.takeIf { valid }
  }


  companion object {
    /**
     * Prepares only when a package is present; an exception from prepare2 returns early so nothing
     * is seeked or played. Otherwise it seeks to 0 and then plays, each only if the maker has an
     * editor.
     */
    fun prepareAndPlay(makePlayState: MakePlayState) {
      if (makePlayState.vePackage != null) {
        try {
          val maker = MovieEngineHolder.getRegistry().synoRioMaker
          logErrorWithThread(
            "MakePlay.prepareResult:" + maker.prepare2(
              makePlayState.material,
              makePlayState.vePackage!!,
              makePlayState.mvAlgorithmConfig
            )
          )
        } catch (e: Exception) {
          logError("MakePlay.prepare:$e")
          return
        }
      }

      logErrorWithThread("MakePlay.play")
      val maker = MovieEngineHolder.getRegistry().synoRioMaker
      logDebug("SynoRioMaker.play")
      //seek
      maker.editor?.let {
        maker.runOnEditor(
          it,
          "seek(0, ${VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek})",
          SeekStartAction
        )
      }
      maker.editor?.let { maker.runOnEditor(it, "play()", PlayEditorAction) }
    }
  }
}
