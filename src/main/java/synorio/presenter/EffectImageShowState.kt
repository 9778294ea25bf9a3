/*
 * Loads a template package for a material, applies its sticker to the engine image, renders it,
 * and writes a JPEG when make is called. onStateEnter launches a coroutine that reports onPrepare
 * on the main thread and does the loading and rendering on the IO dispatcher. It then reports
 * onError or onPrepareEnd back on the main thread. prepared becomes true only after full success,
 * and onViewStart relies on it to re-render a loaded template. onStateExit cancels the job and
 * clears prepared.
 */
package synorio.presenter

import android.content.Context
import app.cache.MovieEngineHolder
import app.common.fileExists
import app.coroutine.CoroutineHelper
import app.effect.EffectImageMaker
import app.effect.EffectImageMaterial
import app.effect.LoadingCallback
import app.effect.MvEffectPackage
import app.util2.CommonUtils
import app.util3.Logger2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class EffectImageShowState(context: Context,
                           val effectImageMaker: EffectImageMaker,
                           val material: EffectImageMaterial,
                           val templateId: String,
                           val listener: LoadingCallback?) : EffectState() {
    var prepared: Boolean = false
    var templateInfo: MvEffectPackage? = null
    @Volatile
    private var loadJob: Job? = null

    override fun onStateEnter() {
        super.onStateEnter()
        loadJob = CoroutineHelper.launch {
            withContext(Dispatchers.Main) {
                listener?.onPrepare()
            }
            try {
                withContext(Dispatchers.IO) {
                    Logger2.info("EffectImageShowState", "get template package")
                    templateInfo = MovieEngineHolder.getRegistry().movieTemplateRepository.loadEffectPackage(templateId)
                    // Checks for cancellation between the slow steps, so an exited state stops
                    // before it touches the shared effectImageMaker.
                    ensureActive()
                    effectImageMaker.setMaterials(material, templateInfo!!)
                    Logger2.info("EffectImageShowState", "set material")
                    ensureActive()
                    applyStickerAndRender()
                }
            } catch (exp: Throwable) {
                withContext(Dispatchers.Main) {
                    listener?.onError(exp)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                listener?.onPrepareEnd()
            }
            prepared = true
        }
    }

    override fun onStateExit() {
        super.onStateExit()
        loadJob?.cancel()
        val resPath = templateInfo?.effect?.unzipPath
        prepared = false
    }

    override fun onViewStart() {
        super.onViewStart()
        if (prepared) {
            val tInfo = templateInfo
            if (tInfo != null) {
                // A destroyed maker is skipped silently here, whereas applyStickerAndRender
                // throws.
                if (effectImageMaker.destroyed) {
                    return
                }
                listener?.onPrepare()
                applyStickerAndRender()
                effectImageMaker.renderLayers()
                listener?.onPrepareEnd()
            }
        }
    }

    /**
     * Needs templateInfo to be set first, or the !! throws. Before each group of engine calls it
     * checks destroyed and throws IllegalStateException. Inside onStateEnter that exception
     * becomes onError.
     */
    fun applyStickerAndRender() {
        val resPath = templateInfo!!.effect.unzipPath
        if (effectImageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        effectImageMaker.veImage.setStickerFilter("sticker", resPath)
        if (effectImageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        // request the algorithm and render the effect four times
        for (i in 0..3) {
            effectImageMaker.veImage.requestRenderAlgorithm()
            effectImageMaker.veImage.doRenderEffect()
        }
        effectImageMaker.renderLayers()
    }

    override fun make(): String? {
        super.make()
        // Names the output after the current milliseconds, for example defaultOutDir/123456.jpeg.
        val path = effectImageMaker.defaultOutDir + File.separator + System.currentTimeMillis() + ".jpeg"
        if (effectImageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        val file = File(path)
        if (file.isDirectory) {
            throw IllegalStateException("path must be a file")
        }
        // Creates the parent folder before saving. A path without a parent throws.
        CommonUtils.createDirectory(file.parentFile?.absolutePath ?: throw IllegalStateException("创建目录失败"), false)
        val veImage = effectImageMaker.veImage
        val result = veImage.executeSaveCurrentImage(path)
        // Success requires a zero return code and an existing file. Anything else gives null.
        return if (result == 0 && path.fileExists()) {
            path
        } else {
            null
        }
    }

    /**
     * States are equal when material and templateId match. This is what lets the presenter's
     * setter keep a running state on refresh.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is EffectImageShowState) {
            other.material == material && other.templateId == templateId
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
