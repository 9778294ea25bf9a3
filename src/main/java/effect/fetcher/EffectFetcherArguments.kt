package effect.fetcher

import com.ss.ugc.effectplatform.model.Effect

/**
 * 特效拉取参数
 */
data class EffectFetcherArguments(
    val effect: Effect,
    val downloadUrl: List<String>?,
    val effectDir: String?
)
