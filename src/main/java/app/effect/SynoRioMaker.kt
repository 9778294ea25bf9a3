/*
 * Drives one video editor to build a movie from a template. init creates the editor, prepare2
 * turns the input media into drafts and loads them into the MV engine, and compile results come
 * back through CompileListener. The editor, prepared, audioTrackIndex and the companion sdkInited
 * flag are shared across calls, and destroy2 resets all of them; init always runs destroy2 first.
 * Without an editor from init, prepare2 still transforms photos but returns -1. outputDir is used
 * as a plain prefix by getMovieTempDir and CompileListener, so init appends a separator to it.
 */
package app.effect

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import app.helper.StringBuilderHelper
import app.util2.CommonUtils.logDebug
import app.util3.FileUtils2
import app.util3.Logger2
import app.video.editor.VideoEditor
import cn.lorriren.synorio.domain.MvAlgorithmConfig
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEMVAlgorithmConfig
import java.io.File

class SynoRioMaker(
    val context: Context,
    val effectPhotoPreparer: EffectPhotoPreparer,
    val workspacePath: String,
    defaultOutPath: String,
    val enabled: Boolean,
    private val movieTemplateRepository: MovieTemplateRepository
) {
    /**
     * Null until init and after destroy2. Every editor call in this class uses null-safe access,
     * so calls made before init do nothing.
     */
    var editor: VEEditor? = null

    /**
     * Set by CompileListener: true on each progress callback, and false when compile finishes or
     * fails.
     */
    var compiling = false

    /**
     * File names are appended directly to this value, so it needs a trailing separator; init adds
     * one when it is missing.
     */
    var outputDir = defaultOutPath

    /**
     * Marks that no audio track is held, and is also compared against the editor's background
     * track index.
     */
    private val invalidIndex = -1

    /**
     * Music track added by prepare2 on the current engine, reset when the engine is released.
     */
    private var audioTrackIndex: Int = -1

    /**
     * Used heap in whole megabytes, truncated. For example, 300 MB total with 100.5 MB free gives
     * 199.
     */
    fun getUsedHeapMb(): Long {
        val runtime = Runtime.getRuntime()
        return ((runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024)
    }

    /**
     * Returns outputDir plus movie_temp/ and creates that directory on every call. CompileListener
     * deletes it in onCompileDone.
     */
    fun getMovieTempDir() = (outputDir + "movie_temp/").also {
        FileUtils2.ensureDir(File(it))
    }

    @Synchronized
    private fun initSdk() {
        // init sets sdkInited before calling this, so a call from init returns without logging.
        if (sdkInited) {
            return
        }
        logDebug("SynoRioMaker.VESDK.inited")
    }

    // Logs which editor call is made, then runs it on the editor.
    fun <T> runOnEditor(
        editor: VEEditor,
        methodName: String,
        action: (VEEditor) -> T
    ): T {
        Log.d(
            "SynoRio-MV",
            "mVEEditor: ${editor}, method name = $methodName"
        )
        return action(editor)
    }

    @Synchronized
    fun init(
        texture: SurfaceView?
    ) {
        // Destroys any previous editor and resets state first, so init can be called again to
        // replace the editor.
        destroy2()
        sdkInited = true
        try {
            // The workspace is wiped on each init, and any deletion failure is ignored so setup
            // continues.
            FileUtils2.deleteRecursively(File(workspacePath))
        } catch (e: Throwable) {
        }
        if (!outputDir.endsWith(File.separator)) {
            outputDir += File.separator
        }
        initSdk()
        // The editor's working directory lies inside the just-wiped workspace, so it is recreated
        // here.
        val workspace = "$workspacePath/VEEditor"
        File(workspace).mkdirs()
        // Without a SurfaceView the editor is built from its workspace alone; with one, it is also
        // given that view.
        editor = if (texture == null) {
            VideoEditor(File(workspace).absolutePath)
        } else {
            VideoEditor(File(workspace).absolutePath, texture)
        }.also {
            logDebug("mVEEditor: $it")
        }
        editor?.run {
            runOnEditor(this, "setLoopPlay(true)") {
                it.setLoopPlay(true)
            }
        }
    }

    fun destroy2() {
        logDebug("SynoRioMaker.destroy")
        editor?.run {
            runOnEditor(this, "destroy()") {
                it.destroy()
            }
        }
        editor = null
        // sdkInited lives in the companion object, so this reset applies to every SynoRioMaker
        // instance.
        sdkInited = false
        prepared = false
        audioTrackIndex = invalidIndex
    }

    var prepared = false
        private set

    /**
     * Holds the drafts from the last prepare2. CompileListener reports their transformed paths on
     * completion.
     */
    var transformedPhotos = listOf<MovieDraft>()

    fun prepare2(
        material: SynoRioMaterial,
        effectPackage: MvEffectPackage,
        config: MvAlgorithmConfig? = null,
        music: String? = null,
        mute: Boolean = false
    ): Int {
        // Maps each photo path in the config to its algorithm items, and a later duplicate path
        // replaces an earlier one. The result is null when no config is given.
        val algorithmResultMap = config?.run {
            algorithmInfos.map {
                it.photoPath to it.algorithmItems
            }.toMap()
        }
        logDebug("SynoRioMaker.prepare.paths:${material.mediaPaths}")
        logDebug("SynoRioMaker.prepare.music:${music}")
        // Clears previous transformed images before new ones are produced.
        FileUtils2.deleteRecursively(File(effectPhotoPreparer.transformedPath))
        val extraInfo = effectPackage.parseExtraInfo()
        Logger2.debug(
            "EffectPhotoPreparer",
            "maker.preparePhotos.extra:${extraInfo}"
        )
        // Non-positive template sizes fall back to 1080 by 1920. For example, an input_width of 0
        // gives 1080.
        val inputWidth = extraInfo.input_width.takeIf { it > 0 } ?: 1080
        val inputHeight = extraInfo.input_height.takeIf { it > 0 } ?: 1920
        transformedPhotos = material.mediaPaths
            .mapNotNull { path ->
                val absPath = path
                try {
                    // pic_fill_mode!! throws when the value is absent. The catch below handles
                    // that exception, so such a path is dropped like any failed transform.
                    effectPhotoPreparer.transformPhoto(
                        path,
                        inputWidth,
                        inputHeight,
                        extraInfo.pic_fill_mode!!,
                        extraInfo.aspect_ratio
                    ).let {
                        MovieDraft(path).apply {
                            transformedPath = it
                            // Items are matched by the exact path string given in mediaPaths, and
                            // unmatched paths get an empty array.
                            algorithmItems = algorithmResultMap?.get(absPath) ?: emptyArray()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            }
        // The engine is released and prepared is cleared before the new MV is loaded, so any
        // failure afterwards leaves prepared false.
        prepared = false
        audioTrackIndex = invalidIndex
        editor?.run {
            runOnEditor(this, "releaseEngine()") {
                it.releaseEngine()
            }
        }
        // Returns -1 when every media path failed to transform, and the engine stays released.
        return if (transformedPhotos.isEmpty()) {
            logDebug("SynoRioMaker.mTransformedPhotos.size = ${transformedPhotos.size}, return -1")
            -1
        } else {
            transformedPhotos.forEach { draft ->
                logDebug("read algorithm config, size = ${draft.algorithmItems.size}")
                // Only items flagged for server execution produce results. Video output types go
                // to runVideoAlgorithm, image output types go to runImageAlgorithm, and any other
                // type yields nothing.
                draft.algorithmResults = draft.algorithmItems
                    .flatMap { algorithmItem ->
                        if (algorithmItem.isNeedServerExecute) {
                            logDebug("this algorithm need server execute, name: ${algorithmItem.algorithmName}")
                            when (algorithmItem.algorithmOutType) {
                                VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_VIDEO,
                                VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_VIDEO_AND_JSON ->
                                    movieTemplateRepository.runVideoAlgorithm(
                                        draft.transformedPath,
                                        algorithmItem
                                    )
                                VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE,
                                VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE_AND_JSON ->
                                    movieTemplateRepository.runImageAlgorithm(
                                        draft.transformedPath,
                                        algorithmItem
                                    )
                                else -> listOf()
                            }
                        } else {
                            listOf()
                        }
                    }
            }
            editor?.run {
                runOnEditor(this, "setListenerForMV{}", MvListenerSetter(this@SynoRioMaker))
            }
            val isInit = editor?.run {
                runOnEditor(
                    this,
                    "initMV(${effectPackage.effect.unzipPath}, ${transformedPhotos.size}, ${transformedPhotos.size})",
                    InitMvAction(effectPackage, this@SynoRioMaker)
                )
            }
            logDebug("SynoRioMaker.prepare.initMV?:${isInit}")
            // Mute sets the MV background track's volume to 0, otherwise to 1. This happens before
            // any music is added.
            val volume = if (mute) 0f else 1f
            val bgMusicIndex = editor?.mvBackgroundAudioTrackIndex
            logDebug("mVEEditor?.mvBackgroundAudioTrackIndex: $bgMusicIndex")
            val setVolumeResult = editor?.run {
                setVolume(this.mvBackgroundAudioTrackIndex, 1, volume)
            }
            logDebug("setVolume: $setVolumeResult")
            // Music is added only when hasText reports true for the path; a null music value skips
            // this block.
            if (music?.run { StringBuilderHelper.hasText(this) } == true) {
                editor?.run {
                    // The new music track spans from 0 to this duration, read before any track is
                    // deleted.
                    val duration = this.duration
                    // Removes a music track still held by this engine so music tracks do not pile up.
                    if (audioTrackIndex != invalidIndex) {
                        this.deleteAudioTrack(audioTrackIndex)
                    } else {
                        // no music track added yet: remove the MV's own background audio track instead
                        val mvAudioIndex = this.mvBackgroundAudioTrackIndex
                        // The MV's own background track is deleted only when the editor reports an
                        // index other than -1.
                        if (mvAudioIndex != invalidIndex) {
                            this.deleteAudioTrack(mvAudioIndex)
                        }
                    }
                    audioTrackIndex =
                        this.addAudioTrack(music, 0, duration.toInt(), true)
                    logDebug("SynoRioMaker.prepare.addAudioTrack?:$audioTrackIndex")
                }
            }
            editor?.run {
                // prepared becomes true only when the prepare action returns 0. Any other code is
                // returned with prepared left false, and a null editor gives -1.
                runOnEditor(this, "prepare()", PrepareAction)
            }?.also {
                if (0 == it) {
                    prepared = true
                }
            } ?: -1
        }
    }

    companion object {

        /**
         * Shared by all instances: init sets it and destroy2 clears it.
         */
        @JvmStatic
        var sdkInited = false
    }
}
