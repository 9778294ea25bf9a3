/*
 * Pairs a model's local record with its server-side ModelInfo.
 */
package effect.algorithm

import com.ss.ugc.effectplatform.model.LocalModelInfo
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo

data class ModelInfoCache(var localModelInfo: LocalModelInfo, var serverModelInfo: ModelInfo)
