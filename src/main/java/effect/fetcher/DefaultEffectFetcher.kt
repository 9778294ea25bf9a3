/*
 * Default EffectFetcher: fetch builds an EffectUnzipper and an EffectRequest with an effect-based
 * CacheStrategy and FetchStrategy.EFFECT, then returns a bare EffectFetchTask over them. Although
 * the return type is nullable, this implementation either returns a task or throws.
 */
package effect.fetcher

import com.ss.ugc.effectplatform.EffectConfig
import effect.fetch.request.CacheStrategy
import effect.fetch.request.EffectRequest
import effect.fetch.request.EffectUnzipper
import effect.fetch.request.FetchStrategy
import effect.fetch.task.EffectFetchTask
import effect.fetch.task.FetchTask
import effect.fetch.task.result.AlgorithmModelResult

class DefaultEffectFetcher(
    val effectConfig: EffectConfig
) : EffectFetcher {

    override fun fetch(
        arguments: EffectFetcherArguments
    ): FetchTask<AlgorithmModelResult>? {
        // The !! throws NullPointerException if the config lacks this value.
        val networkClient = effectConfig.q.a!!
        val effectUnzipper = EffectUnzipper(arguments, effectConfig)

        val request = EffectRequest(
            networkClient,
            CacheStrategy(arguments.effect),
            effectUnzipper,
            FetchStrategy.EFFECT,
            null
        )
        return EffectFetchTask(arguments, request, effectConfig)
    }
}
