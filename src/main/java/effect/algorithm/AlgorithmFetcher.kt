/*
 * Builds the fetch pipeline for algorithm models. fetch turns the arguments into an EffectUnzipper
 * and an EffectRequest that uses an effect-based CacheStrategy and FetchStrategy.EFFECT, and wraps
 * both in an EffectFetchTask. It then hands that task to an AlgorithmModelTask together with the
 * loader, built-in resource manager, model cache and config given to the constructor, so every
 * returned task shares those four values.
 */
package effect.algorithm

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.algorithm.BuiltInResourceManager
import com.ss.ugc.effectplatform.cache.AlgorithmModelCache
import effect.fetch.request.CacheStrategy
import effect.fetch.request.EffectRequest
import effect.fetch.request.EffectUnzipper
import effect.fetch.request.FetchStrategy
import effect.fetch.task.EffectFetchTask
import effect.fetch.task.FetchTask
import effect.fetch.task.ResourceLoader
import effect.fetch.task.algorithm.AlgorithmModelTask
import effect.fetch.task.result.AlgorithmModelResult
import effect.fetcher.EffectFetcher
import effect.fetcher.EffectFetcherArguments

class AlgorithmFetcher(
    val algorithmConfig: EffectConfig,
    val resourceLoader: ResourceLoader?,
    val buildInAssetsManager: BuiltInResourceManager,
    val algorithmModelCache: AlgorithmModelCache
) : EffectFetcher {

    init {
        // 构造时先创建一个不带拉取任务和参数的算法模型任务
        AlgorithmModelTask(
            null,
            null,
            resourceLoader,
            buildInAssetsManager,
            algorithmModelCache,
            algorithmConfig
        )
    }

    override fun fetch(
        arguments: EffectFetcherArguments
    ): FetchTask<AlgorithmModelResult> {
        // The !! throws NullPointerException when the config has no value here, so fetch fails
        // before any request object is built.
        val networkClient = algorithmConfig.q.a!!

        val effectUnzipper = EffectUnzipper(arguments, algorithmConfig)

        val request = EffectRequest(
            networkClient,
            CacheStrategy(arguments.effect),
            effectUnzipper,
            FetchStrategy.EFFECT,
            null
        )
        val fetchTask = EffectFetchTask(arguments, request, algorithmConfig)

        // Unlike DefaultEffectFetcher, which returns the EffectFetchTask itself, this wraps it in
        // an AlgorithmModelTask with the same arguments and config.
        return AlgorithmModelTask(
            fetchTask,
            arguments,
            resourceLoader,
            buildInAssetsManager,
            algorithmModelCache,
            algorithmConfig
        )
    }
}
