/*
 * Keeps a process-wide map from model name to ModelInfoCache; register derives a LocalModelInfo
 * from a server ModelInfo and stores both under the model's name while holding modelLock.
 */
package effect.algorithm

import com.ss.ugc.effectplatform.model.LocalModelInfo
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo
import com.ss.ugc.effectplatform.model.algorithm.getMD5
import kmp.foundation.collections.SharedMutableMap
import kmp.foundation.concurrent.primitives.AtomicFlag
import kmp.foundation.concurrent.primitives.LockHolder

object ModelInfoRegistry {

  private val modelLock = LockHolder()
  private val modelCache = SharedMutableMap<String, ModelInfoCache>(true)
  private val pendingCache = AtomicFlag(false)

  fun register(modelInfo: ModelInfo) {
    modelLock.lock.lock()
    try {
      val name = modelInfo.name

      val localModelInfo = LocalModelInfo.fromFile("")
      localModelInfo.name = name
      localModelInfo.MD5 = modelInfo.getMD5() ?: ""
      localModelInfo.size = modelInfo.type
      localModelInfo.version = modelInfo.version
      localModelInfo.builtIn = false
      modelCache.put(name, ModelInfoCache(localModelInfo, modelInfo))
    } finally {
      // Running in finally releases the lock even if building the record or the put throws, so
      // later callers are not blocked.
      modelLock.lock.unlock()
    }
  }

}
