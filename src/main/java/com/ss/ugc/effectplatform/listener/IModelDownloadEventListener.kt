/*
 * Callback that receives the effect and the exception when a model download fails.
 */
package com.ss.ugc.effectplatform.listener

import com.ss.ugc.effectplatform.model.Effect

interface IModelDownloadEventListener {
    fun onModelDownloadFailed(effect: Effect, e: Exception)
}
