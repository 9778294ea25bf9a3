package app.movie.repo

import app.util2.CommonUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.model.ModelInfo
import g.x.b.u.b.e.a

/**
 * Logs model-list fetch results and each model download's start, success, error and not-found
 * events at debug level, with no other side effects.
 */
class ModelDownloadLogger : a {
    override fun a(success: Boolean, msg: String?, duration: Long, version: String?) {
        CommonUtils.logDebug("fetch model list: $success, msg: $msg, duration: $duration, version$version")
    }
    override fun a(e: Effect, modelInfo: ModelInfo) {
        CommonUtils.logDebug("download model start, id: ${e.id}")
    }
    override fun a(effect: Effect, modelInfo: ModelInfo, duration: Long) {
        CommonUtils.logDebug("download model success, id: ${effect.id}, duration: $duration")
    }

    /**
     * Only the exception message is logged; the stack trace is dropped.
     */
    override fun a(effect: Effect, modelInfo: ModelInfo, e: Exception) {
        CommonUtils.logDebug("download model err, id: ${effect.id}, ${e.message}")
    }

    /**
     * The effect may be null here, in which case its id is logged as null.
     */
    override fun a(effect: Effect?, e: Exception) {
        CommonUtils.logDebug("download model not found, id: ${effect?.id}, ${e.message}")
    }
}
