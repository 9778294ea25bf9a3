package effect.fetcher

import effect.fetch.task.FetchTask
import effect.fetch.task.result.AlgorithmModelResult

/**
 * 开发者可自定义
 */
interface EffectFetcher {
    /**
     * 拉取特效信息
     * @param arguments 包含effect信息、下载地址、特效目录
     * @return 拉取任务结果
     */
    fun fetch(arguments: EffectFetcherArguments): FetchTask<AlgorithmModelResult>?
}
