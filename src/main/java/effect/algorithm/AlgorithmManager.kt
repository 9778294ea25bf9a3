/*
 * Gives process-wide access to one AlgorithmManager: the companion holds an optional instance and
 * a replaceable library loader, isInitialized reports whether that instance exists, and
 * getInstance returns it or throws IllegalStateException. The four lateinit properties must be
 * assigned before they are read, otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package effect.algorithm

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.algorithm.AlgorithmModelResourceFinder
import com.ss.ugc.effectplatform.algorithm.BuiltInResourceManager
import com.ss.ugc.effectplatform.algorithm.ILibraryLoader
import com.ss.ugc.effectplatform.cache.AlgorithmModelCache

/**
 * Algorithm模型管理工具类
 */
class AlgorithmManager {
    companion object {
        private var instance: AlgorithmManager? = null
        var libraryLoader: ILibraryLoader = ILibraryLoader.a.a

        /**
         * 判断是否已经初始化
         */
        @JvmStatic
        fun isInitialized(): Boolean {
            return instance != null
        }

        /**
         * 获取初始化好的AlgorithmManager
         */
        fun getInstance(): AlgorithmManager {
            if (null == instance) {
                throw IllegalStateException(
                    "AlgorithmManager has not initialized,call AlgorithmManager#initialize first!"
                )
            }
            // The cast cannot fail here because the null case has already thrown above.
            return instance as AlgorithmManager
        }
    }

    lateinit var modelCache: AlgorithmModelCache
    lateinit var builtInResourceManager: BuiltInResourceManager
    lateinit var fetcher: AlgorithmFetcher
    lateinit var effectConfig: EffectConfig

    /**
     * 获取资源查找器，当前实现总是抛出 NullPointerException
     */
    fun getResourceFinder(): AlgorithmModelResourceFinder {
        throw NullPointerException()
    }
}
